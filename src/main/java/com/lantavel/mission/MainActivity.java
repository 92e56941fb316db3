/*
 * Shows one world of typing missions as a square grid of TaskButton cells over a full-screen
 * FallingView, and handles three request/result round trips. onCreate opens on the highest
 * unlocked world from MissionDao. loadMissions, setupNavigation, buildMissionGrid and updateHeader
 * then fill the shared missions array and the views, and changeWorld repeats the reload for a
 * neighbouring world. Tapping an unlocked cell opens a confirm screen, whose result starts the
 * game with a MissionConfig picked by mission id. A finished game reports a mark, which is saved
 * only if higher, and it unlocks the next id. Tapping a locked cell whose predecessor is unlocked
 * offers a purchase that unlocks it.
 */
package com.lantavel.mission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantavel.alert.BuyItemActivity;
import com.lantavel.alert.MissionConfirmActivity;
import com.lantavel.data.MissionDao;
import com.lantavel.data.ParameterSet;
import com.lantavel.data.ParametersDbHelper;
import com.lantavel.typingmaster.MissionConfig;
import com.lantavel.typingmaster.R;
import weltetor.fall.graphics.ImageUtils;
import weltetor.fall.engine.BitmapCache;

import java.util.ArrayList;

/**
 * Mission selection screen showing one world of missions as a square grid over a full-screen
 * FallingView. Button ids equal each mission's getMissionId() value, which the click and result
 * handlers treat as the mission id.
 */
public class MainActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Current world number, from 1 to 10. It is set in onCreate from the highest unlocked world,
	 * changed by changeWorld, and read by loadMissions and updateHeader.
	 */
	private int world=1;
	/**
	 * Buttons of the grid now on screen, so marks and availability can be changed in place without
	 * rebuilding. buildMissionGrid empties and refills it, so it never holds buttons of another
	 * world.
	 */
	private ArrayList<TaskButton> missionButtons=new ArrayList<TaskButton>();
	/**
	 * Mission id chosen in onClick before the unlock purchase opens. The UNLOCK_MISSION_REQ result
	 * reads it back, because that result carries no id of its own.
	 */
	private int pendingMid=0;
	
	/**
	 * Request codes that onActivityResult uses to tell apart the game, the unlock purchase and the
	 * confirm screen.
	 */
	private static final int START_MISSION_REQ=1;
	private static final int UNLOCK_MISSION_REQ=2;
	private static final int LEVEL_CONFIG_REQ=3;

	/**
	 * Finds the on-screen button whose mid matches and gives it the new mark. If the id is not in
	 * the current grid, for example a mission of another world, nothing changes and the stored
	 * value shows on the next rebuild.
	 */
	private void updateMark(int mid,int mark){
		for (int i=0;i<missionButtons.size();++i){
			if (missionButtons.get(i).getMid()==mid){
				missionButtons.get(i).setNewMark(mark);
				break;
			}
		}
	}
	
	/**
	 * Same lookup as updateMark, but for the lock state. The loop stops at the first match, since
	 * button ids are unique mission ids.
	 */
	private void updateAvailability(int mid,boolean available){
		for (int i=0;i<missionButtons.size();++i){
			if (missionButtons.get(i).getMid()==mid){
				missionButtons.get(i).setNewAva(available);
				break;
			}
		}
		
	}
	
	/**
	 * SINGLE_TOP with CLEAR_TOP sends callers back to an instance already in the task instead of
	 * stacking a new one, and finishes the activities above it.
	 */
	public static void start(Activity activity){
		Intent intent=new Intent(activity, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
	
	/**
	 * world stays within 1..10, the same bounds updateHeader uses to hide the arrows. missions
	 * must be reloaded before the grid, header and background read it.
	 */
	void changeWorld(boolean next){
		// At world 10 a "next" request and at world 1 a "previous" request do nothing, so the
		// screen is left unchanged.
		if (next && world<10){
			world++;

			// Reloads first because buildMissionGrid, updateHeader and the color lookup below all
			// read the missions array.
			loadMissions();
			buildMissionGrid();
			updateHeader();
			
			// The falling-board colors come from the first mission of the new world, the same as
			// in onCreate.
			boardView.setColors(missions[0].getTopDropColor(),
					missions[0].getDropColor(),
					missions[0].getBarColor0(),
					missions[0].getBarColor1(),
					missions[0].getBarColor2());

		}
		
		if (!next && world>1){
			world--;
			
			loadMissions();
			buildMissionGrid();
			updateHeader();
			
			boardView.setColors(missions[0].getTopDropColor(),
					missions[0].getDropColor(),
					missions[0].getBarColor0(),
					missions[0].getBarColor1(),
					missions[0].getBarColor2());

		}		
	}
	
	/**
	 * Maps a mission id to its fixed MissionConfig and launches the game with the three skill
	 * flags from the confirm screen. Ids run 1 to 90 in blocks of MISSIONS_PER_WORLD, and the
	 * first constructor argument is the block number. For example, id 28 gives (28-1)/9+1 = 4, and
	 * case 28 passes 4. An id outside 1..90 matches no case, so config stays null and is passed on
	 * as is.
	 */
	private void startMission(boolean skill1,boolean skill2,boolean skill3,int midx){
		MissionConfig config=null;
		
		switch (midx){
		
		// sequential mode, first frame
		case 1: config = new MissionConfig(1, "1,1", 2, 5, 10000, "a;10;1;5", null, null); break;
		case 2: config = new MissionConfig(1, "1,1", 2, 5,  9000, "b;12;1;5", null, null); break;
		case 3: config = new MissionConfig(1, "1,1", 3, 10, 8000, "c;14;1;5", null, null); break;
		case 4: config = new MissionConfig(1, "1,1", 3, 15, 7000, "d;16;1;5", null, null); break;
		case 5: config = new MissionConfig(1, "1,4;2,1",4, 20, 6000, "e;18;1;5", null, null); break;
		case 6: config = new MissionConfig(1, "1,4;2,1",5, 25, 5000,  "f;20;1;5", null, null); break;
		
		// select mode, first frame
		case 7: config = new MissionConfig(1, "6,1", 10, 50, 1000, null, "a,b,c,d,e,f;20;0.7;10", null); break;
		
		// dictation, first frame
		case 8: config = new MissionConfig(1, "7,1", 1, 1, 1000, null, null,  "1;10"); break;
		
		// check on error, first frame
		case 9: config = new MissionConfig(1, "8,1", 1, 1, 1000, null, null,  "1;10"); break;

		// sequential mode, second frame
		case 10: config = new MissionConfig(2, "1,1;2,4", 3, 20, 5000, "g;20;1;7", null, null); break;
		case 11: config = new MissionConfig(2, "1,1;2,4", 3, 22, 5000, "h;24;1;7", null, null); break;
		case 12: config = new MissionConfig(2, "1,1;2,4", 4, 24, 4500, "i;28;1;7", null, null); break;
		case 13: config = new MissionConfig(2, "1,1;2,4", 4, 26, 4500, "j;32;1;7", null, null); break;
		case 14: config = new MissionConfig(2, "1,1;2,4;5,5",  5, 28, 4000, "k;36;1;7", null, null); break;
		case 15: config = new MissionConfig(2, "1,1;2,4;5,5",  5, 30, 4000, "l;40;1;7", null, null); break;

		// select mode, second frame
		case 16: config = new MissionConfig(2, "6,1", 10, 60, 800, null, "g,h,i,j,k,l;60;0.7;10", null); break;
		
		// dictation, second frame
		case 17: config = new MissionConfig(2, "7,1", 1, 1, 1000, null, null,  "2;40"); break;

		// check on error, second frame
		case 18: config = new MissionConfig(2, "8,1", 1, 1, 1000, null, null,  "2;30"); break;

		// sequential mode, third frame
		case 19: config = new MissionConfig(3, "1,1;2,1;5,1", 30, 30, 4000, "m;20;4;5", null, null); break;
		case 20: config = new MissionConfig(3, "1,1;2,1;5,1", 30, 32, 3000, "n;15;4;5", null, null); break;
		case 21: config = new MissionConfig(3, "1,1;2,1;5,1", 30, 34, 3000, "o;15;4;6", null, null); break;
		case 22: config = new MissionConfig(3, "1,1;2,1;5,1", 30, 36, 3000, "p;15;4;6", null, null); break;
		case 23: config = new MissionConfig(3, "1,1;2,1;5,1;4,3", 30, 38, 2500, "q;12;4;7", null, null); break;
		case 24: config = new MissionConfig(3, "1,1;2,1;5,1;4,3", 30, 40, 2500, "r;12;4;7", null, null); break;

		// select mode, third frame
		case 25: config = new MissionConfig(3, "6,1", 80, 80, 500, null, "m,n,o,p,q,r;40;0.6;10", null); break;

		// dictation, third frame
		case 26: config = new MissionConfig(3, "7,1", 1, 1, 1000, null, null,  "3;15"); break;

		// check on error, third frame
		case 27: config = new MissionConfig(3, "8,1", 1, 1, 1000, null, null,  "3;10"); break;

		// sequential mode, fourth frame
		case 28: config = new MissionConfig(4, "1,1;2,1;5,1;4,1", 4, 40, 3000, "s;16;6;7", null, null); break;
		case 29: config = new MissionConfig(4, "1,1;2,1;5,1;4,1", 4, 42, 3000, "t;16;6;8", null, null); break;
		case 30: config = new MissionConfig(4, "1,1;2,1;5,1;4,1", 5, 44, 3000, "u;16;6;9", null, null); break;
		case 31: config = new MissionConfig(4, "1,1;2,1;5,1;4,1", 5, 46, 3000, "v;16;6;10", null, null); break;
		case 32: config = new MissionConfig(4, "1,1;2,1;5,1;4,1;3,4", 6, 48, 4000, "w;12;6;11", null, null); break;
		case 33: config = new MissionConfig(4, "1,1;2,1;5,1;4,1;3,4", 6, 50, 4000, "a;12;6;12", null, null); break;

		// select mode, fourth frame
		case 34: config = new MissionConfig(4, "6,1", 10, 100, 300, null, "s,t,u,v,w,x;50;0.5;5", null); break;

		// dictation, fourth frame
		case 35: config = new MissionConfig(4, "7,1", 1, 1, 1000, null, null,  "4;20"); break;

		// check on error, fourth frame
		case 36: config = new MissionConfig(4, "8,1", 1, 1, 1000, null, null,  "4;30"); break;

		// sequential mode, fifth frame
		case 37: config = new MissionConfig(5, "2,1", 5, 50, 3000, "b;20;7;8", null, null); break;
		case 38: config = new MissionConfig(5, "5,1", 5, 52, 3000, "c;20;7;8", null, null); break;
		case 39: config = new MissionConfig(5, "4,1", 5, 54, 3000, "d;20;7;8", null, null); break;
		case 40: config = new MissionConfig(5, "3,1", 5, 56, 3000, "e;20;7;8", null, null); break;
		case 41: config = new MissionConfig(5, "2,1;4,1", 5, 58, 3000, "f;20;7;8", null, null); break;
		case 42: config = new MissionConfig(5, "3,1;5,1", 5, 60, 3000, "g;20;7;8", null, null); break;

		// select mode, fifth frame
		case 43: config = new MissionConfig(5, "6,1", 10, 150, 250, null, "b,c,d,e,f,g;100;0.5;10", null); break;

		// dictation, fifth frame
		case 44: config = new MissionConfig(5, "7,1", 1, 1, 1000, null, null,  "5;35"); break;

		// check on error, fifth frame
		case 45: config = new MissionConfig(5, "8,1", 1, 1, 1000, null, null,  "5;30"); break;

		// sequential mode, sixth frame
		case 46: config = new MissionConfig(6, "1,1;2,1;3,1;4,1;5,1", 3, 60, 3000, "h;50;7;8", null, null); break;
		case 47: config = new MissionConfig(6, "1,1;2,1;3,1;4,1;5,1", 5, 62, 3000, "i;15;10;15", null, null); break;
		case 48: config = new MissionConfig(6, "1,1;2,1;3,1;4,1;5,1", 5, 64, 1500, "j;15;7;8", null, null); break;
		case 49: config = new MissionConfig(6, "1,1;2,1;3,1;4,1;5,1", 66, 66, 500, "k;5;7;8", null, null); break;
		case 50: config = new MissionConfig(6, "1,1;2,1;3,1;4,1;5,1", 5, 68, 3000, "l;150;3;5", null, null); break;
		case 51: config = new MissionConfig(6, "1,1;2,1;3,1;4,1;5,1", 5, 70, 5000, "m;50;12;15", null, null); break;

		// select mode, sixth frame
		case 52: config = new MissionConfig(6, "6,1", 10, 200, 250, null, "h,i,j,k,l,m;50;0.1;5", null); break;

		// dictation, sixth frame
		case 53: config = new MissionConfig(6, "7,1", 1, 1, 1000, null, null,  "6;40"); break;

		// check on error, sixth frame
		case 54: config = new MissionConfig(6, "8,1", 1, 1, 1000, null, null,  "6;30"); break;

		// sequential mode, seventh frame
		case 55: config = new MissionConfig(7, "1,1;2,1;3,3;4,3;5,1", 8, 70, 3000, "n;10;10;10", null, null); break;
		case 56: config = new MissionConfig(7, "1,1;2,1;3,3;4,3;5,1", 8, 72, 3000, "o;10;11;11", null, null); break;
		case 57: config = new MissionConfig(7, "1,1;2,1;3,3;4,3;5,1", 8, 74, 3000, "p;10;12;12", null, null); break;
		case 58: config = new MissionConfig(7, "1,1;2,1;3,3;4,3;5,1", 8, 76, 3000, "q;10;13;13", null, null); break;
		case 59: config = new MissionConfig(7, "1,1;2,1;3,3;4,3;5,1", 8, 78, 3000, "r;10;14;14", null, null); break;
		case 60: config = new MissionConfig(7, "1,1;2,1;3,3;4,3;5,1", 8, 80, 3000, "s;10;15;15", null, null); break;

		// select mode, seventh frame
		case 61: config = new MissionConfig(7, "6,1", 10, 250, 200, null, "n,o,p,q,r,s;30;0.1;2", null); break;

		// dictation, seventh frame
		case 62: config = new MissionConfig(7, "7,1", 1, 1, 1000, null, null,  "7;45"); break;

		// check on error, seventh frame
		case 63: config = new MissionConfig(7, "8,1", 1, 1, 1000, null, null,  "7;30"); break;

		// sequential mode, eighth frame
		case 64: config = new MissionConfig(8, "1,5;2,5;3,1;4,1;5,5", 10, 82, 2500, "t;25;10;10", null, null); break;
		case 65: config = new MissionConfig(8, "1,5;2,5;3,1;4,1;5,5", 10, 84, 2400, "u;26;11;11", null, null); break;
		case 66: config = new MissionConfig(8, "1,5;2,5;3,1;4,1;5,5", 10, 88, 2300, "v;27;12;12", null, null); break;
		case 67: config = new MissionConfig(8, "1,5;2,5;3,1;4,1;5,5", 10, 92, 2200, "w;28;13;13", null, null); break;
		case 68: config = new MissionConfig(8, "1,5;2,5;3,1;4,1;5,5", 10, 96, 2100, "a;29;14;14", null, null); break;
		case 69: config = new MissionConfig(8, "1,5;2,5;3,1;4,1;5,5", 10, 100, 2000, "b;30;15;15", null, null); break;

		// select mode, eighth frame
		case 70: config = new MissionConfig(8, "6,1", 50, 250, 100, null, "t,u,v,w,a,b;100;0.7;10", null); break;

		// dictation, eighth frame
		case 71: config = new MissionConfig(8, "7,1", 1, 1, 1000, null, null,  "8;50"); break;

		// check on error, eighth frame
		case 72: config = new MissionConfig(8, "8,1", 1, 1, 1000, null, null,  "8;25"); break;

			// sequence mode, ninth frame
		case 73: config = new MissionConfig(9, "4,1;5,1", 1, 100, 1000, "c;50;1;15", null, null); break;
		case 74: config = new MissionConfig(9, "4,1;5,1", 2, 100, 1000, "d;50;1;15", null, null); break;
		case 75: config = new MissionConfig(9, "4,1;5,1", 3, 100, 1000, "e;50;1;15", null, null); break;
		case 76: config = new MissionConfig(9, "4,1;5,1", 4, 100, 1000, "f;50;1;15", null, null); break;
		case 77: config = new MissionConfig(9, "4,1;5,1", 5, 100, 1000, "g;50;1;15", null, null); break;
		case 78: config = new MissionConfig(9, "4,1;5,1", 6, 100, 1000, "h;50;1;15", null, null); break;

		// select mode, ninth frame
		case 79: config = new MissionConfig(9, "6,1", 100, 300, 100, null, "c,d,e,f,g,h;100;0.8;10", null); break;

		// dictation, ninth frame
		case 80: config = new MissionConfig(9, "7,1", 1, 1, 1000, null, null,  "9;60"); break;

		// check on error, ninth frame
		case 81: config = new MissionConfig(9, "8,1", 1, 1, 1000, null, null,  "9;50"); break;

		// sequential mode, tenth frame
		case 82: config = new MissionConfig(10, "2,1", 5, 200, 1000, "i;35;5;12", null, null); break;
		case 83: config = new MissionConfig(10, "2,1", 10, 200, 1000, "j;35;5;12", null, null); break;
		case 84: config = new MissionConfig(10, "2,1", 15, 200, 1000, "k;35;5;12", null, null); break;
		case 85: config = new MissionConfig(10, "2,1", 20, 200, 1000, "l;35;5;12", null, null); break;
		case 86: config = new MissionConfig(10, "2,1", 25, 200, 1000, "m;35;5;12", null, null); break;
		case 87: config = new MissionConfig(10, "2,1", 30, 200, 1000, "n;35;5;12", null, null); break;

		// select mode, tenth frame
		case 88: config = new MissionConfig(10, "6,1", 200, 300, 100, null, "i,j,k,l,m,n;120;0.9;10", null); break;

		// dictation, tenth frame
		case 89: config = new MissionConfig(10, "7,1", 1, 1, 1000, null, null,  "10;60"); break;
		
		// check on error, tenth frame
		case 90: config = new MissionConfig(10, "8,1", 1, 1, 1000, null, null,  "10;50"); break;

		}
		
		// START_MISSION_REQ makes the game's result return to onActivityResult, where the mark is
		// saved and the next mission is unlocked.
		com.lantavel.typingmaster.MainActivity.launchWithSkills(this,skill1,skill2,skill3,midx,config,START_MISSION_REQ);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A finished game returns its mission id as "mid" and its mark as "mk". For example, a
		// stored mark of 2 and mk 3 save 3, while mk 1 leaves 2 in place.
		if (requestCode==START_MISSION_REQ && resultCode==RESULT_OK){
			
			// update mark
			ParametersDbHelper dbHelper=new ParametersDbHelper(this);
			MissionDao dao=new MissionDao(dbHelper.getWritableDatabase());
			int mid=data.getExtras().getInt("mid");
			int mk=data.getExtras().getInt("mk");
			if (dao.getMark(mid)<mk){
				// The button and the database are changed together, so the screen matches the
				// stored mark without a rebuild.
				updateMark(mid,mk);
				dao.updateMark(mid,mk);
			}
			
			// unlock next mission
			dao.setAvailable(mid+1,true);
			updateAvailability(mid+1,true);

			// release database
			dbHelper.close();
		}
		
		// The purchase screen signals success with result code 1, not RESULT_OK. Only then is the
		// mission saved in pendingMid unlocked.
		if (requestCode==UNLOCK_MISSION_REQ && resultCode==1){
			
			ParametersDbHelper dbHelper=new ParametersDbHelper(this);
			MissionDao dao=new MissionDao(dbHelper.getWritableDatabase());

			// unlock mission
			dao.setAvailable(pendingMid,true);
			updateAvailability(pendingMid,true);
			
			// release database
			dbHelper.close();	
		}
		
		// The confirm screen also reports acceptance with result code 1. Its extras carry the
		// three skill choices and the mission id that startMission maps to a config.
		if (requestCode==LEVEL_CONFIG_REQ && resultCode==1){
			startMission(
					data.getExtras().getBoolean("sk1"),
					data.getExtras().getBoolean("sk2"),
					data.getExtras().getBoolean("sk3"),
					data.getExtras().getInt("midx"));
		}
	}

	@Override
	public void onClick(View v) {
				
		// Every view given this listener is a TaskButton made in buildMissionGrid, so the cast
		// holds. A view's id is its mission id.
		if (!(((TaskButton)v).isAvailable())){
			
			// Mission id 1 has no predecessor, so a locked first mission always gets the alert and
			// is never offered for purchase.
			if (v.getId()-1>0){
			ParametersDbHelper dbHelper=new ParametersDbHelper(this);
			MissionDao dao=new MissionDao(dbHelper.getWritableDatabase());

			// A purchase is offered only when the previous mission is already unlocked. Otherwise
			// the user is told to finish the previous one.
			if (dao.isAvailable(v.getId()-1)){
				// The database is closed before the next screen opens, because the purchase result
				// opens its own helper.
				dbHelper.close();
				pendingMid=v.getId();
				// Mission ids are numbered consecutively, MISSIONS_PER_WORLD per world, so the world
				// index is (id-1)/MISSIONS_PER_WORLD+1. For example, id 10 gives 9/9+1 = 2, and id 9
				// gives 8/9+1 = 1.
				BuyItemActivity.startUnlock(this, UNLOCK_MISSION_REQ, (v.getId()-1)/MISSIONS_PER_WORLD+1);
			}else{
				dbHelper.close();
				
				// notify user
				com.lantavel.alert.MainActivity.show(this, "Sorry", "This mission has not been unlocked. Please finish the previous one first."); 

			}}else{
				// notify user
				com.lantavel.alert.MainActivity.show(this, "Sorry", "This mission has not been unlocked. Please finish the previous one first."); 

			}
		} else{
			
			// The lookup returns the tapped button. Its text is the string built by
			// TaskButton.encode, and that string is handed to the confirm screen.
			TaskButton b=(TaskButton) findViewById(v.getId());
			
			MissionConfirmActivity.start(this, b.getText().toString(), LEVEL_CONFIG_REQ);
		}
	}
	
	/**
	 * Mission rows of the current world, filled by loadMissions. Index 0 supplies the world name
	 * and the colors for the header and the board.
	 */
	private ParameterSet[] missions;
	
	private LinearLayout rootLayout;
	private LinearLayout navBar;
	private LinearLayout gridLayout;
	private LinearLayout bottomLayout;
	/**
	 * Raw pixel size of the default display, read once in onCreate. It sizes the text and the grid
	 * margins.
	 */
	private int screenWidth;
	private int screenHeight;
	private TextView title;
	private Button prev;
	private Button next;
	
	/**
	 * Number of missions per world. It converts a mission id into its world number in onClick.
	 */
	private static final int MISSIONS_PER_WORLD=9;
	
	/**
	 * A helper is opened and closed for each load, so no database handle outlives the call.
	 */
	private void loadMissions(){
		ParametersDbHelper dbHelper=new ParametersDbHelper(this);
		MissionDao dao=new MissionDao(dbHelper.getWritableDatabase());
		missions=dao.getMissionsByWorld(world);
		dbHelper.close();
	}
	
	/**
	 * Lays out the header row with weights 1, 5, 16, 5 and 1, out of 28. The title gets 16/28 of
	 * the width, each arrow 5/28, and the end spacers 1/28 each.
	 */
	private void setupNavigation(){
		navBar.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams spacerParams=new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,1);
		LinearLayout.LayoutParams arrowParams=new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,5);
		LinearLayout.LayoutParams titleParams=new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,16);
		
		prev=new Button(this);
		prev.setBackgroundResource(R.drawable.leftarrow);
		prev.setText("Prev");
		next=new Button(this);
		next.setBackgroundResource(R.drawable.rightarrow);
		next.setText("Next");
		for (Button b : new Button[] { prev, next }) {
			// Sets text to one thirtieth of the screen width. Dividing by density converts pixels
			// to sp, so at the default font scale the result is back in pixels. For example, width
			// 1080 at density 3 gives 36 px, which is 12 sp.
			b.setTextSize(TypedValue.COMPLEX_UNIT_SP, screenWidth/30.0f/this.getResources().getDisplayMetrics().density);
			b.setPadding(0, 0, 0, 0);
		}
		title=new TextView(this);

		title.setGravity(Gravity.CENTER);
		
		// The title uses the same conversion at one fifteenth of the width, twice the arrow text
		// size.
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, screenWidth/15.0f/this.getResources().getDisplayMetrics().density);
		
		prev.setOnClickListener(prevListener);
		next.setOnClickListener(nextListener);
		
		prev.setOnClickListener(prevListener);
		next.setOnClickListener(nextListener);
		
		View spacer=new View(this);
		navBar.addView(spacer,spacerParams);
		navBar.addView(prev,arrowParams);
		navBar.addView(title,titleParams);
		navBar.addView(next,arrowParams);
		spacer=new View(this);
		navBar.addView(spacer,spacerParams);
	}
	
	/**
	 * Needs setupNavigation to have created title, prev and next, and loadMissions to have filled
	 * missions. An arrow is made INVISIBLE rather than GONE, so it still takes its share of the
	 * row and the title stays centered.
	 */
	private void updateHeader(){
		title.setText(Html.fromHtml("<b><i>"+missions[0].getWorldName()+"</i></b>"));
		title.setTextColor(missions[0].getTextColor());
		
		if (world<10)
			next.setVisibility(View.VISIBLE);
		else
			next.setVisibility(View.INVISIBLE);
		
		if (world>1)
			prev.setVisibility(View.VISIBLE);
		else
			prev.setVisibility(View.INVISIBLE);
	}

	/**
	 * Rebuilds the whole grid from missions. The side is the whole square root of the mission
	 * count, so 9 missions give a 3x3 grid, and any entries past side*side are not shown.
	 */
	private void buildMissionGrid(){
		gridLayout.removeAllViews();
		// Empties the list so updateMark and updateAvailability match only buttons of the new
		// grid.
		missionButtons.removeAll(missionButtons);
		gridLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams rowParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0,1);
		LinearLayout.LayoutParams cellParams=new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,1);

		int side=(int)(Math.sqrt(missions.length));

		// Each margin is 5% of the screen size split over the grid side. For example, width 1080
		// with side 3 gives 1080*0.1/3/2 = 18 px. Here the top and bottom margins come from the
		// width, and the left and right margins from the height.
		int voffset=(int)(screenWidth*0.1f/side/2.0f);
		int hoffset=(int)(screenHeight*0.1f/side/2.0f);
		cellParams.setMargins(hoffset, voffset, hoffset, voffset);

		for (int i=0;i<side;++i){
			LinearLayout row=new LinearLayout(this);
			
			for (int j=0;j<side;++j){
					// Fills row by row: cell (i, j) shows mission index i*side+j, so with side 3,
					// row 1 column 2 is index 5.
					ParameterSet param=missions[i*side+j];
				TaskButton b=new TaskButton(this);
				String content=TaskButton.encode(
						param.getMissionId(), 
						param.getDescription(), 
						param.getMark(), 
						param.isAvailable(), 
						param.getImageKey(),
						param.getBgColor(),
						param.getTextColor());
				// ARGB 0x55FFFFFF is white at about one-third opacity, so the falling board shows
				// through each cell.
				b.setBackgroundColor(0x55FFFFFF);
				// The button id carries the mission id that onClick and the result handlers depend
				// on.
				b.setId(param.getMissionId());
				b.setText(content);
				b.setOnClickListener(this);
				row.addView(b,cellParams);
				missionButtons.add(b);
			}
			
			gridLayout.addView(row,rowParams);
		}
	}
	
	/**
	 * Both listeners are built with this activity when the field is initialized, and
	 * setupNavigation attaches them to the arrows.
	 */
	private View.OnClickListener prevListener=new PrevWorldClickListener(this);
	private View.OnClickListener nextListener=new NextWorldClickListener(this);
	
	/**
	 * Full-screen background animation. Its colors follow the current world, and it is paused and
	 * resumed with the activity.
	 */
	private FallingView boardView;
	
	/**
	 * Exposed so that views created with this activity can share one cache.
	 */
	private BitmapCache bitmapCache;
	public BitmapCache getBitmapCache() {
		return bitmapCache;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Created before super.onCreate, so getBitmapCache already returns it during the rest of
		// creation.
		bitmapCache=new BitmapCache(this);
		super.onCreate(savedInstanceState);
		
		// Keeps the display awake while this screen is showing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// init world
		ParametersDbHelper dbHelper=new ParametersDbHelper(this);
		MissionDao dao=new MissionDao(dbHelper.getWritableDatabase());
		// Starts on the furthest world the player has unlocked, not always world 1.
		world=dao.getMaxUnlockedWorld();
		dbHelper.close();
		
		// screen size
		Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();  
		screenWidth=display.getWidth();
		screenHeight=display.getHeight();
		
		// Vertical weights 1, 5 and 1 give the header 1/7 of the height, the grid 5/7 and the
		// bottom strip 1/7.
		LinearLayout.LayoutParams navParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0,1);
		LinearLayout.LayoutParams gridParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0,5);
		LinearLayout.LayoutParams bottomParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0,1);
		
		// the root
		rootLayout=new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		
		navBar=new LinearLayout(this);
		gridLayout=new LinearLayout(this);
		bottomLayout=new LinearLayout(this);
		
		rootLayout.addView(navBar,navParams);
		rootLayout.addView(gridLayout,gridParams);
		rootLayout.addView(bottomLayout,bottomParams);
		
		// add view
		RelativeLayout.LayoutParams fillScreen=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		
		RelativeLayout layout=new RelativeLayout(this);
		layout.setBackgroundColor(Color.BLACK);

		// The order matters: missions must be loaded before the grid and header read them, and
		// setupNavigation must create the header views before updateHeader fills them. screenWidth
		// and screenHeight must already be set for both.
		loadMissions();
		setupNavigation();
		buildMissionGrid();
		updateHeader();
		
		// The board is added before rootLayout, so it is drawn first and sits behind the header
		// and grid.
		boardView=new FallingView(this);
		layout.addView(boardView,fillScreen);
		layout.addView(rootLayout,fillScreen);
		
		boardView.setColors(missions[0].getTopDropColor(),
				missions[0].getDropColor(),
				missions[0].getBarColor0(),
				missions[0].getBarColor1(),
				missions[0].getBarColor2());

		setContentView(layout);
		// The returned ad object is kept so the lifecycle methods below can pass their calls on to
		// it.
		bannerAd=ImageUtils.addBannerAd(this, layout,true);
	}
	
	private com.google.android.gms.ads.h bannerAd;
	
	@Override
	public void onDestroy(){
		// Passed on before super.onDestroy, and only when an object was returned.
		if (bannerAd!=null)
			bannerAd.c();
		super.onDestroy();
	    
	}
	
	@Override
	protected void onPause(){
		// The board animation is paused before the activity itself pauses, and resumed below in
		// the reverse order of the super call.
		boardView.pause();
		bannerAd.b();
		super.onPause();
	}
	
	@Override
	protected void onResume(){
		boardView.resume();
		bannerAd.a();
		super.onResume();
	}
}
