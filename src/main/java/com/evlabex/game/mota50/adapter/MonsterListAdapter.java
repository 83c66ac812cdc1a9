/*
 * Feeds a list view one row per monster map. Each row's sprite is cut out of one sheet, which the
 * constructor decodes once and every row shares, and the text views are filled from fixed map
 * keys. Rows are recycled through convertView, so every view in the row is set again on each call.
 */
package com.evlabex.game.mota50.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlabex.game.mota50.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Rows of the monster viewer: the kind's sprite (frame 0 of its monster.png row), name, stats,
 * rewards and the hp the hero would lose.
 */
public class MonsterListAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, String>> monsters;
	/**
	 * Shared by all rows; it keeps its default null when opening the asset throws, because the
	 * catch only prints the exception.
	 */
	private Bitmap monsterBitmap;

	public MonsterListAdapter(Context context, List<Map<String, String>> monsters) {
		this.context = context;
		this.monsters = monsters;
		try {
			InputStream is = context.getAssets().open("monster.png");
			monsterBitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		return monsters.size();
	}

	@Override
	public Object getItem(int position) {
		return monsters.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so the same monster gets a different id when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.monster_list_item, parent, false);
		}
		Map<String, String> monster = monsters.get(position);
		int kind = Integer.parseInt(monster.get("monster_kind"));
		// monster.png holds 80 rows of 4 frames; the kind picks the row.
		int frameWidth = monsterBitmap.getWidth() / 4;
		// Multiplying before dividing spreads the rounding so that neighbouring strips meet
		// without a gap. For a sheet 2410 pixels high, kind 0 spans 0..30 and kind 1 spans 30..60.
		// A new bitmap is cut on every call, and x stays 0, so frame 0 is the one shown.
		int top = monsterBitmap.getHeight() * kind / 80;
		int bottom = monsterBitmap.getHeight() * (kind + 1) / 80;
		((ImageView) row.findViewById(R.id.monster_view)).setImageBitmap(
				Bitmap.createBitmap(monsterBitmap, 0, top, frameWidth, bottom - top));
		((TextView) row.findViewById(R.id.monster_name)).setText(monster.get("monster_name"));
		((TextView) row.findViewById(R.id.monster_hp)).setText(
				context.getString(R.string.health_point) + " " + monster.get("monster_hp"));
		((TextView) row.findViewById(R.id.monster_attack)).setText(
				context.getString(R.string.attack_point) + " " + monster.get("monster_attack"));
		((TextView) row.findViewById(R.id.monster_defence)).setText(
				context.getString(R.string.defence_point) + " " + monster.get("monster_defence"));
		((TextView) row.findViewById(R.id.monster_exp)).setText(
				context.getString(R.string.expcoin) + " " + monster.get("monster_exp/money"));
		((TextView) row.findViewById(R.id.monster_lost)).setText(
				context.getString(R.string.lost) + " " + monster.get("monster_lost"));
		return row;
	}
}
