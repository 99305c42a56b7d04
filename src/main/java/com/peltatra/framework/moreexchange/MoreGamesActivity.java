/*
 * Lists every game in GameApplication's list through an ArrayAdapter; Game.show fills each row,
 * and tapping a row opens that game's link.
 */
package com.peltatra.framework.moreexchange;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.peltatra.framework.GameApplication;
import com.peltatra.framework.b.Res;
import com.peltatra.framework.moreexchange.c.Game;

/**
 * all the promoted games; the extra "page" is the row the list starts at
 */
public class MoreGamesActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Res.layout(this, "more_games"));
		ListView list = (ListView) findViewById(Res.id(this, "game_list"));
		// Layout resource 0 is never used, because getView inflates the rows itself.
		final ArrayAdapter<Game> adapter = new ArrayAdapter<Game>(this, 0,
				((GameApplication) getApplication()).getGames()) {
			@Override
			public View getView(int position, View row, ViewGroup parent) {
				// A recycled row is reused and only refilled.
				if (row == null) {
					row = getLayoutInflater().inflate(
							Res.layout(getContext(), "more_games_item"), parent, false);
				}
				getItem(position).show(row);
				return row;
			}
		};
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapter.getItem(position).open(MoreGamesActivity.this);
			}
		});
		try {
			// A missing extra makes parseInt(null) throw NumberFormatException, so the list stays
			// at the top; a page of "2" starts the list at the third row.
			list.setSelection(Integer.parseInt(getIntent().getStringExtra("page")));
		} catch (NumberFormatException e) {
		}
	}
}
