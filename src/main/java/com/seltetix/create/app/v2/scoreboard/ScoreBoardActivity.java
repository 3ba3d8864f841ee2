/*
 * Keeps a scoreboard of named players with long scores, shows it in a list, and saves it between
 * visits. onCreate rebuilds the players from two stored strings and wires the header plus button,
 * which opens the add-player dialog built in onCreateDialog. A valid entry goes through addPlayer
 * into the same ArrayList that ScoreBoardAdapter displays and edits. Going back or sharing writes
 * the list back to storage, and sharing also sends an HTML score table through a chooser. Reset,
 * once confirmed, empties both the list and the stored strings; the reset and share buttons are
 * enabled once players are added or restored and disabled again by reset.
 */
package com.seltetix.create.app.v2.scoreboard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class ScoreBoardActivity extends ModuleBaseActivity{

	/**
	 * Rebuilt from scratch by each save in shareScores and onBackPressed.
	 */
	StringBuilder sb_player,sb_score;
	/**
	 * player_name is written by the add dialog's handler and then read by addPlayer.
	 */
	String player_name,score;
	ImageView add_More,email;
	Button reset_score_button;
	Button share_score_button;

	/**
	 * Last score taken by the add dialog, 0 when its field is left blank; addPlayer reads it from
	 * here.
	 */
	long player_score=0;
	private ListView myList;
	private ScoreBoardAdapter listAdapter;
	/**
	 * The same instance is handed to ScoreBoardAdapter, so adding to or clearing either one
	 * changes what the list shows once the adapter is notified.
	 */
	ArrayList<PlayerDetail> Added_player;
	private static final int add_player_dialog= 1;

	@Override
	protected Dialog onCreateDialog(int id) {
		// Because null is returned, the activity keeps no copy, and each showDialog call runs this
		// again and builds a fresh dialog with empty fields.
		final Dialog dialog ;
		switch(id){
		case add_player_dialog:
			dialog = new Dialog(this);
			dialog.setContentView(R.layout.score_board_dialog);
			dialog.setTitle(getString(R.string.addPlayerText));	
			final EditText player_name_edit_text = (EditText) dialog.findViewById(R.id.player_name);
			final EditText player_score_edit_text = (EditText) dialog.findViewById(R.id.player_score);
			
			player_name_edit_text.setTypeface(TypefaceUtil.getTypeFace());
			player_score_edit_text.setTypeface(TypefaceUtil.getTypeFace());

			final Button add_player_button = (Button) dialog.findViewById(R.id.add_player_button);
			final Button cancel_dialog_button = (Button) dialog.findViewById(R.id.cancel_dialog_button);
			
			ViewUtility.setButton(add_player_button, R.drawable.sumbit_button_simple, R.drawable.submit_button_hover,0);
	    	ViewUtility.setButton(cancel_dialog_button, R.drawable.sumbit_button_simple, R.drawable.submit_button_hover,0);

			add_player_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(add_player_button.getWindowToken(), 0);
					// An empty trimmed name marks the field with an error, but the handler carries
					// on; the name check before adding keeps such a player out, and the dialog
					// stays open.
					player_name = player_name_edit_text.getText().toString().trim();
					if(TextUtils.isEmpty(player_name)){
						player_name_edit_text.setError(getString(R.string.nameRequired));
						dialog.show();	
					}
					// This local score hides the field of the same name; only the parsed long is
					// kept, in player_score.
					String score = player_score_edit_text.getText().toString().trim();
					if(!TextUtils.isEmpty(score)){
						try{
							// If parsing fails (non-digits or beyond the long range), a toast is
							// shown and the player isn't added: the dialog stays open for a
							// corrected score.
							player_score=Long.parseLong(score);
						}catch(Exception e){
							Toast.makeText(ScoreBoardActivity.this, getString(R.string.scoreToLong), Toast.LENGTH_SHORT).show();
							return;
						}
					}else{
						// A blank score starts the player at 0.
						player_score=0;
					}
					if(!TextUtils.isEmpty(player_name)){
						// addPlayer builds the player from the player_name and player_score
						// fields, so both must be set before this call.
						addPlayer(player_name,player_score+"");
						dialog.dismiss();	
					}else{
						player_name_edit_text.setError(getString(R.string.nameRequired));
					}
					imm.hideSoftInputFromWindow(add_player_button.getWindowToken(), 0);
				}
			});
			
			cancel_dialog_button.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(cancel_dialog_button.getWindowToken(), 0);
					dialog.dismiss();
				}
			});

			player_name_edit_text.requestFocus();

			dialog.show();
			break;
		}
		// The dialog is shown directly and not handed to the activity to manage
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBar(false, R.layout.activity_score_board, "");
		Added_player = new ArrayList<PlayerDetail>();
		myList =(ListView) findViewById(R.id.myList);
		listAdapter = new ScoreBoardAdapter(this,Added_player);
		myList.setAdapter(listAdapter);
		homeButton.setVisibility(View.GONE);
		reset_score_button =(Button) findViewById(R.id.reset_score_button);
		share_score_button = (Button) findViewById(R.id.share_score_button);

		ViewUtility.setButton(reset_score_button, R.drawable.cancel_button_simple, R.drawable.cancel_button_hover,0);
		// Both buttons get a height of a tenth of the device height, for example 180 px on a 1800
		// px tall screen.
		ViewUtility.setButtonDimension(reset_score_button, 0, 5, 5, 0,(int) (0.1f * deviceHeight));
			
		ViewUtility.setButton(share_score_button, R.drawable.sumbit_button_simple, R.drawable.submit_button_hover,0);
		ViewUtility.setButtonDimension(share_score_button, 0, 5, 5, 0,(int) (0.1f * deviceHeight));
			
		// Disabled until players exist; restoring below or addPlayer turns them on.
		reset_score_button.setEnabled(false);
		share_score_button.setEnabled(false);
		share_score_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareScores();
			}
		});
		reset_score_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showResetConfirmationDialog();
			}
		});

		// Players are stored as two parallel ';'-joined strings, where index i in both is the same
		// player. For example, "Ann;Bob;" with "3;-1;" restores two players. String.split drops
		// the trailing empty piece. A name saved with a ';' in it (addPlayerToList turns it into a ',')
		// gives more names than scores, so the loop stops at the shorter list.
		String name= sp.getStringValue("player_name");
		String score= sp.getStringValue("player_score");

		if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(score)){
			String[] separated_name = name.split(";");
			String[] separated_score = score.split(";");
			for(int i=0;i<separated_name.length && i<separated_score.length;i++){
				PlayerDetail player=new PlayerDetail();
				player.setPlayer_name(separated_name[i]);
				// A score that doesn't parse as a long is left unset by this loop, and the player
				// is still added.
				if(separated_score[i] !=null){
					try{
						player.setPlayer_score(Long.parseLong(separated_score[i]));
					}catch(NumberFormatException e){
						// Do nothing
					}
				}
				listAdapter.addObject(player);
				listAdapter.notifyDataSetChanged();
			}
			// This checks the split names, not how many players were added, so a non-empty names
			// array enables the buttons even when the scores array is empty.
			if(separated_name.length>0){
				reset_score_button.setEnabled(true);
				share_score_button.setEnabled(true);
			}
		}
		Button addPlayer=(Button)findViewById(R.id.Btn3);
		addPlayer.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
		addPlayer.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getHeaderIconColor()));
		addPlayer.setText(R.string.icon_plus);
		addPlayer.setVisibility(View.VISIBLE);
		addPlayer.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog(add_player_dialog);
			}
		});
	}

	/**
	 * Saves the current list in the format onCreate reads, then builds an HTML table of names and
	 * scores and offers it to any app that handles ACTION_SEND.
	 */
	public void shareScores(){
		sb_player = new StringBuilder();
		sb_score = new StringBuilder();
		for(int i=0;i<Added_player.size();i++){
			sb_player.append(Added_player.get(i).getPlayer_name());
			sb_player.append(";");
			sb_score.append(Added_player.get(i).getPlayer_score());
			sb_score.append(";");
		}
		// Saved here as well as in onBackPressed, so the stored list matches what was shared.
		sp.saveStringValue(new String(sb_player),"player_name");
		sp.saveStringValue(new String(sb_score),"player_score");
		StringBuilder message= new StringBuilder();
		message.append("<html><h3>player score</h3>");
		message.append("<body><table><tr><th><bold>Player Name</bold></th>&nbsp&nbsp<th><bold>Score</bold></th></tr></table></body></html>");
		for(int i=0;i<Added_player.size();i++){
			// Names are HTML-encoded, so a name such as "A<B" shows as text instead of being read
			// as a tag.
			message.append("<br></br><table><tr><td>"+TextUtils.htmlEncode(Added_player.get(i).getPlayer_name())+"<td>:");
			message.append("&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp");
			message.append("<td>"+Added_player.get(i).getPlayer_score()+"<td></tr></table><br>");
		}
		Intent shareIntent = new Intent(Intent.ACTION_SEND); 
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Score Card"); 
		// Html.fromHtml turns the markup into styled text, so EXTRA_TEXT carries a Spanned rather
		// than raw tags.
		shareIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(message.toString()));
		shareIntent.setType("text/html");  
		startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.choose_email_client)));
	}

	@Override
	public void onBackPressed() {
		sb_player = new StringBuilder();
		sb_score= new StringBuilder();
		for(int i=0;i<Added_player.size();i++){
			sb_player.append(Added_player.get(i).getPlayer_name());
			sb_player.append(";");
			sb_score.append(Added_player.get(i).getPlayer_score());
			sb_score.append(";");
		}
		sp.saveStringValue(new String(sb_player),"player_name");
		sp.saveStringValue(new String(sb_score),"player_score");
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Ignores str_name and str_score and adds from the player_name and player_score fields, which
	 * the add dialog sets just before calling it. It then refreshes the list and enables reset and
	 * share.
	 */
	public void addPlayer(String str_name,String str_score){
		addPlayerToList(player_name,player_score);
		listAdapter.notifyDataSetChanged();
		reset_score_button.setEnabled(true);
		share_score_button.setEnabled(true);
	}

	/**
	 * A ';' in the name would split it into two names in the stored list, so it becomes a ','.
	 */
	private void addPlayerToList(String player_name, long score) {
		PlayerDetail player=new PlayerDetail();
		player.setPlayer_name(player_name.replace(';', ','));
		player.setPlayer_score(score);
		Added_player.add(player);
	}
	
	/**
	 * Shows a confirm dialog with no title; only the OK button clears anything, and the other one
	 * just closes it.
	 */
	private void showResetConfirmationDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_show_message);

		TextView message = (TextView) dialog.findViewById(R.id.textView1);
		message.setTypeface(TypefaceUtil.getTypeFace());
		Button dismissButton = (Button) dialog
				.findViewById(R.id.showButton);
		dismissButton.setTypeface(TypefaceUtil.getTypeFace());
		dismissButton.setText(getString(R.string.cancel));
		dismissButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button confirmButton = (Button) dialog
				.findViewById(R.id.cancelButton);
		confirmButton.setTypeface(TypefaceUtil.getTypeFace());
		confirmButton.setText(getString(R.string.ok));
		confirmButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// clearlist empties the shared list, so Added_player is empty too. Removing the
				// stored keys means the next onCreate restores no one.
				listAdapter.clearlist();
				sp.removeValue("player_name");
				sp.removeValue("player_score");
				reset_score_button.setEnabled(false);
				share_score_button.setEnabled(false);
				// A fragment dialog then shows the success message, with the cancelable flag
				// passed in its bundle.
				Bundle bundle = new Bundle();
				bundle.putString("message", ScoreBoardActivity.this.getString(R.string.sport_score_success_message));
				bundle.putBoolean("cancelable", true);
				GenericDialogFragment.newInstance(bundle).show(getFragmentManager(), "");
			}
		});
		message.setText(getString(R.string.sport_score_confirmation_message));
		dialog.show();
	}
}
