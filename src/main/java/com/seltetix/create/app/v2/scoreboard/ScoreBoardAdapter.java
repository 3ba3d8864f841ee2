/*
 * Displays the players list that ScoreBoardActivity passes in and lets each row raise or lower its
 * player's score by one. The adapter keeps the activity's own ArrayList, so addObject and
 * clearlist act on the list the activity saves. Score changes from the row buttons land in the
 * same PlayerDetail objects. getView sizes rows from the activity's device dimensions, colours
 * them in alternating bars from the app config, and binds the button listeners again on every
 * call.
 */
package com.seltetix.create.app.v2.scoreboard;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class ScoreBoardAdapter extends GenericBaseAdapter {

	/**
	 * Not copied: this is the caller's list.
	 */
	private ArrayList<PlayerDetail> players ;

	public ScoreBoardAdapter( Context context,ArrayList<PlayerDetail> players) { 
		super(context);
		this.players=players;
	}

	@Override
	public int getCount() {
		System.out.println("Size is:"+players.size());
		return players.size();
	}

	@Override
	public Object getItem(int k) {
		return players.get(k);
	}

	@Override
	public long getItemId(int k) {
		// The position serves as the id, so ids shift when the list changes.
		return k;
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup parent) {

		ViewHolder holder;
		final PlayerDetail player = players.get(i);
		// A new row is built once and keeps its ViewHolder in the tag. Sizes scale with the
		// screen: on a 1080 x 1920 screen the row is at least 153 px tall and the score has a 54
		// px right margin.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.activity_score_board_adapter, null);
			holder = new ViewHolder();	
			// The casts here require the context to be a ScoreBoardActivity.
			convertView.setMinimumHeight((int)(0.08f * ((ScoreBoardActivity) context).deviceHeight));
			holder.player_text_view =(TextView)convertView.findViewById(R.id.player_text_view);
			holder.player_score_text_view=(TextView)convertView.findViewById(R.id.player_score_text_view);
			holder.negative_button= (Button)convertView.findViewById(R.id.negative_button);
			holder.plus_button=(Button)convertView.findViewById(R.id.plus_button);
			
			holder.player_text_view.setTypeface(TypefaceUtil.getTypeFace());
			holder.player_score_text_view.setTypeface(TypefaceUtil.getTypeFace());
			
			RelativeLayout.LayoutParams scoreLayoutParams = (RelativeLayout.LayoutParams) holder.player_score_text_view.getLayoutParams();
			scoreLayoutParams.rightMargin=(int)(0.05f*((ScoreBoardActivity) context).deviceWidth);
			scoreLayoutParams.leftMargin = (int)(0.02f*((ScoreBoardActivity) context).deviceWidth);
			holder.player_score_text_view.setLayoutParams(scoreLayoutParams);
			
			
			RelativeLayout.LayoutParams nameTextViewparam = (RelativeLayout.LayoutParams) holder.player_text_view.getLayoutParams();
			nameTextViewparam.leftMargin=(int)(0.02f*((ScoreBoardActivity) context).deviceWidth);
			holder.player_text_view.setLayoutParams(nameTextViewparam);
			
			
			// The text size is fitted to 4% of the device height, 76 px on a 1920 px tall screen.
			holder.player_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(holder.player_text_view.getTypeface(), (int) (0.040000003f * ((ScoreBoardActivity) context).deviceHeight)));	
			holder.player_score_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(holder.player_score_text_view.getTypeface(), (int) (0.040000003f * ((ScoreBoardActivity) context).deviceHeight)));
			
			
				
			convertView.setTag(holder);	

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Tags are set again on every bind because a recycled row may now show another player; the
		// click handlers find the score view through them.
		holder.negative_button.setTag(holder.player_score_text_view);
		holder.plus_button.setTag(holder.player_score_text_view);
		holder.player_text_view.setText(player.getPlayer_name());
		long score = player.getPlayer_score();
		// Positions count from 0, so odd positions, which are the 2nd, 4th and later rows, take
		// the config's even-row colours.
		if(i%2!=0){
			convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
			holder.player_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
			holder.player_score_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));		}
		else{
			convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
			holder.player_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
			holder.player_score_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
		}
		player.setPlayer_score(score);
		holder.player_score_text_view.setText(score+"");


		// New listeners are made on each bind and capture this position's player, so a recycled
		// row changes the player it now shows.
		holder.plus_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TextView score_view = (TextView)v.getTag();
				String change_score = score_view.getText().toString().trim();
				// The shown text always comes from a long, so it parses; at Long.MAX_VALUE, adding
				// one wraps to Long.MIN_VALUE.
				long score = Long.parseLong(change_score)+1;
				score_view.setText(score+"");
				player.setPlayer_score(score);


			}
		});
		holder.negative_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TextView score_view = (TextView)v.getTag();
				String change_score = score_view.getText().toString().trim();
				long score = Long.parseLong(change_score)-1;
				score_view.setText(score+"");
				player.setPlayer_score(score);
			}
		});

		return convertView;

	}
	/**
	 * Also empties the activity's list, since both hold the same instance.
	 */
	public void clearlist(){
		this.players.clear();
		notifyDataSetChanged();
	}
	public void addObject(PlayerDetail item) {
		players.add(item);
		notifyDataSetChanged();
	}
	/**
	 * Caches a row's views so recycled rows skip findViewById.
	 */
	private class ViewHolder{
		TextView player_text_view;
		TextView player_score_text_view;
		Button plus_button,negative_button;
	}
}
