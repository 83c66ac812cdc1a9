/*
 * Lists every monster kind found on the hero's current floor, with its stats and the HP the hero
 * would lose fighting it. onCreate creates monsterList, lets buildMonsterList fill it with one
 * string map per kind, then hands the list to MonsterListAdapter for the ListView.
 */
package com.evlabex.game.mota50.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.evlabex.game.mota50.R;
import com.evlabex.game.mota50.adapter.MonsterListAdapter;
import com.evlabex.game.mota50.map.MonsterMap;
import com.evlabex.game.mota50.map.MonsterTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MonsterInfoListDialog extends Activity {
	ArrayList<Map<String, String>> monsterList;
	MonsterListAdapter adapter;
	ListView listView;
	
	/**
	 * Marks each nonzero kind id found in the 11x11 layer of HeroView.instance.floor, then appends
	 * one map per marked kind in ascending id order to monsterList, which must already exist. Ids
	 * must be below 50. The returned array holds 1 for each kind present and 0 otherwise.
	 */
	public int[] buildMonsterList()
	{
		int[] kindList = new int[50];
		for (int i = 0; i < 50; i++) {
			kindList[i] = 0;
		}
		// 标记当前楼层出现的怪物种类
		for (int row = 0; row < 11; row++) {
			for (int col = 0; col < 11; col++) {
				if (MonsterMap.instance.layers[HeroView.instance.floor][row][col] != 0) {
					kindList[MonsterMap.instance.layers[HeroView.instance.floor][row][col]] = 1;
				}
			}
		}
		for (int k = 0; k < 50; k++) {
			if (kindList[k] != 0) {
				Map<String, String> map= new HashMap<String, String>();
				map.put("monster_kind", Integer.toString(k));
				map.put("monster_name", MonsterTable.instance.monsterNames[k]);
				map.put("monster_hp", ""+MonsterTable.instance.monsterStats[k][1]);
				map.put("monster_attack", ""+MonsterTable.instance.monsterStats[k][2]);
				map.put("monster_defence", ""+MonsterTable.instance.monsterStats[k][3]);
				map.put("monster_exp/money", MonsterTable.instance.monsterStats[k][4]+"/"+MonsterTable.instance.monsterStats[k][5]);
				// 预计战斗损失的生命值
				int hurt;
				// If the hero cannot get past the monster's defence the loss is infinite; if the
				// monster cannot get past the hero's defence it is 0. Otherwise, for monster hp
				// 50, attack 20, defence 5 against hero attack 15, defence 10: 50*(20-10)/(15-5) =
				// 50, with integer division.
				if (HeroView.instance.attack <= MonsterTable.instance.monsterStats[k][3]) {
					map.put("monster_lost", "\u221e");
				}else if (MonsterTable.instance.monsterStats[k][2] <= HeroView.instance.defense) {
					map.put("monster_lost", "0");
				}else {
					hurt = MonsterTable.instance.monsterStats[k][1] * (MonsterTable.instance.monsterStats[k][2] - HeroView.instance.defense) / (HeroView.instance.attack - MonsterTable.instance.monsterStats[k][3]);
					map.put("monster_lost", ""+hurt);
				}
				monsterList.add(map);
			}
		}
		return kindList;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
    			WindowManager.LayoutParams.FLAG_FULLSCREEN); //全屏

		setContentView(R.layout.activity_monster_info_list_dialog);
		
		// This must be created before buildMonsterList runs, since that method adds to it.
		monsterList = new ArrayList<Map<String,String>>();
		listView = findViewById(R.id.monster_list);
		buildMonsterList();
		adapter = new MonsterListAdapter(this, monsterList);
		listView.setAdapter(adapter);
	}

}
