/*
 * Shows a bottom sheet, opened fully expanded, that lists the user's recent workouts in a
 * horizontal row and starts the one tapped. When the view is created, the fragment binds its views
 * and reads the recent workout type codes from Prefs. It then builds one RecentWorkout card per
 * code with createWorkoutInfo, and hides the recent section when there are no codes. A tap on a
 * card logs the type and passes it to startWorkout, which stores it as the current workout type
 * before opening the next screen. Any dismissal, by the close button or otherwise, is passed on to
 * an optional OnSheetDismissListener.
 */
package workout.homeworkouts.workouttrainer.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import cn.dazhongtiyu.R;

import workout.homeworkouts.workouttrainer.InstructionActivity;
import workout.homeworkouts.workouttrainer.TwentyOneDaysChallengeActivity;
import workout.homeworkouts.workouttrainer.adapter.RecentWorkoutAdapter;
import workout.homeworkouts.workouttrainer.adapter.holder.SquareWorkoutViewHolder;
import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.model.ExerciseInstruction;
import workout.homeworkouts.workouttrainer.model.RecentWorkout;
import workout.homeworkouts.workouttrainer.utils.EventLogger;
import workout.homeworkouts.workouttrainer.utils.EventTracker;

/**
 * Receives card taps through SquareItemClickListener, since the adapter is given this fragment as
 * its click target.
 */
public class WorkoutTabBottomSheetFragment extends BottomSheetDialogFragment
		implements SquareWorkoutViewHolder.SquareItemClickListener {
	private RecyclerView recyclerView;
	private FloatingActionButton fabClose;

	private RecentWorkoutAdapter adapter;

	/**
	 * Holds one type code per card, in stored order; an empty list hides recentLayout instead of
	 * building an adapter.
	 */
	private List<Integer> recentItems;
	private View recentLayout;

	public static WorkoutTabBottomSheetFragment newInstance() {
		WorkoutTabBottomSheetFragment fragment = new WorkoutTabBottomSheetFragment();
		return fragment;
	}

	private Activity mActivity;


	/**
	 * The call order matters: bindViews must fill the view fields and loadRecentWorkouts must fill
	 * recentItems before setupRecyclerView reads both.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity=getActivity();
		View rootView = inflater.inflate(R.layout.dialog_workout_tab_bottom_sheet,
				container, false);
		bindViews(rootView);
		loadRecentWorkouts();
		setupRecyclerView();
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		//save the value of activity to fragment's mActivity variable
		this.mActivity = activity;
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Once the dialog is shown, the sheet view is looked up by the design library's
		// design_bottom_sheet id and forced into STATE_EXPANDED, so it does not open at the
		// collapsed peek height.
		BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				BottomSheetDialog d = (BottomSheetDialog) dialog;
				FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
				BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
			}
		});
		return dialog;
	}
	private void bindViews(View rootView) {
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
		fabClose = (FloatingActionButton) rootView.findViewById(R.id.fab_close);
		recentLayout=rootView.findViewById(R.id.recent_layout);
	}

	private void loadRecentWorkouts() {
		recentItems = Prefs.getRecentItems(mActivity);
	}

	private void setupRecyclerView() {
		recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
		// Each card gets only a right-hand gap of horizontalSpacing; verticalSpacing is passed in,
		// but the decoration sets the top and bottom offsets to 0.
		int horizontalSpacing = getResources().getDimensionPixelSize(R.dimen.recent_workout_horizontal_spacing);
		int verticalSpacing = getResources().getDimensionPixelSize(R.dimen.recent_workout_vertical_spacing);
		recyclerView.addItemDecoration(new SpacingItemDecoration(horizontalSpacing, verticalSpacing));
		// Drops any adapter left from an earlier view, so a sheet with no recent items leaves
		// adapter null.
		clearAdapter();
		if(recentItems.size()>0) {
			// The list is given to the adapter empty and filled in the loop below. For example,
			// stored codes [6, 21] give a card with duration "7" for 6 and a week challenge card
			// with an empty duration for 21.
			List<RecentWorkout> recentWorkouts = new ArrayList<>();
			adapter = new RecentWorkoutAdapter(mActivity, recentWorkouts, this);
			recyclerView.setAdapter(adapter);
			recentLayout.setVisibility(View.VISIBLE);
			for (Integer item : recentItems) {
				recentWorkouts.add(createWorkoutInfo(item));
			}
		}else{
			recentLayout.setVisibility(View.GONE);

		}


		// The close button only dismisses the sheet; the dismiss listener is reached through
		// onDismiss.
		fabClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}

	/**
	 * adapterPosition indexes the adapter built in setupRecyclerView. The same type code is sent
	 * to both EventTracker and EventLogger before the workout starts.
	 */
	@Override
	public void onItemClicked(int adapterPosition) {
		int type = adapter.getItem(adapterPosition).getType();
		EventTracker.logEvent(mActivity,"WorkoutTabBottomSheetFragment","点击recent workout item-type="+type);
		EventLogger.getInstance().log("WorkoutTabBottomSheetFragment"+"-点击recent workout item-type="+type);

		startWorkout(type);

	}

	/**
	 * Lets the host react after the sheet closes; it is registered with setDismissListener.
	 */
	public interface OnSheetDismissListener {
		void onSheetDismissed();
	}

	/**
	 * Runs for every way the sheet closes, not only the close button. The callback is skipped when
	 * no listener is set.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		Log.v("BottomSheet", "onDismiss");
		if (getDismissListener() != null) {
			getDismissListener().onSheetDismissed();
		}
	}

	private OnSheetDismissListener dismissListener;

	private OnSheetDismissListener getDismissListener() {
		return dismissListener;
	}

	public void setDismissListener(OnSheetDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	/**
	 * Maps a workout type code to the card's image, title and duration text. Any code without its
	 * own case, for example 0 or 42, falls to the default card with duration "7", and case 21
	 * gives an empty duration string.
	 */
	private RecentWorkout createWorkoutInfo(int type) {
		int imageId;
		String name;
		String duration;

		switch (type) {
			case 1: {
				imageId = R.drawable.full_body_in_3_minutes;
				name = mActivity.getString(R.string.full_body_2);
				duration = "3";

				break;
			}
			case 2: {
				imageId = R.drawable.strengthen_body_plan_1;
				name = mActivity.getString(R.string.full_body_3);
				duration = "7";

				break;
			}
			case 3: {
				imageId = R.drawable.strengthen_body_plan_2;
				name = mActivity.getString(R.string.full_body_4);
				duration = "5";

				break;
			}
			case 5: {
				imageId = R.drawable.upper_body_in_5_minutes;
				name = mActivity.getString(R.string.upper_body_1);
				duration = "5";

				break;
			}
			case 6: {
				imageId = R.drawable.sexy_arm_in_7_minutes;
				name = mActivity.getString(R.string.upper_body_2);
				duration = "7";

				break;
			}
			case 7: {
				imageId = R.drawable.legs_in_7_minutes;
				name = mActivity.getString(R.string.lower_body_1);
				duration = "7";

				break;
			}
			case 8: {
				imageId = R.drawable.butt_in_7_minutes;
				name = mActivity.getString(R.string.lower_body_2);
				duration = "7";

				break;
			}
			case 9: {
				imageId = R.drawable.lower_boy_in_5_minutes;
				name = mActivity.getString(R.string.lower_body_3);
				duration = "5";

				break;
			}
			case 4: {
				imageId = R.drawable.tone_abs_in_5_minutes;
				name = mActivity.getString(R.string.abs_1);
				duration = "5";

				break;
			}
			case 22: {
				imageId = R.drawable.sleepy_stretch_in_5_minutes;
				name = mActivity.getString(R.string.stretch_before_sleep);
				duration = "5";

				break;
			}
			case 21: {
				imageId = R.drawable.week_challenge;
				name = mActivity.getString(R.string.title_week_challenge);
				duration = "";

				break;
			}
			default: {
				imageId = R.drawable.classic_7_minutes_workout;
				name = mActivity.getString(R.string.full_body_1);
				duration = "7";

				break;
			}
		}

		return new RecentWorkout(type, imageId, name, duration);
	}


	/**
	 * Stores the type through Prefs before anything is launched. Every type except 21 opens
	 * InstructionActivity with an ExerciseInstruction built for that type, with true as the third
	 * argument.
	 */
	private void startWorkout(int workoutType) {
		Prefs.setCurrentWorkoutType(mActivity, workoutType);

		// 21 is the week challenge
		if(workoutType == 21){
			TwentyOneDaysChallengeActivity.start(mActivity);
		}else {
			InstructionActivity
					.start(mActivity, ExerciseInstruction.create(mActivity, workoutType, true));
		}
	}

	/**
	 * Releases the adapter reference together with the view; setupRecyclerView builds a new
	 * adapter if the view is created again.
	 */
	@Override
	public void onDestroyView() {
		clearAdapter();
		super.onDestroyView();
	}

	private void clearAdapter() {
		if (adapter != null) {
			adapter = null;
		}
	}

	/**
	 * Adds horizontalSpacing to the right of every item and nothing on the other three sides, so
	 * cards in the row are separated by that gap and the last card also has it at the end.
	 */
	private static class SpacingItemDecoration extends RecyclerView.ItemDecoration {
		private final int horizontalSpacing;
		private final int verticalSpacing;

		public SpacingItemDecoration(int horizontalSpacing, int verticalSpacing) {
			this.horizontalSpacing = horizontalSpacing;
			this.verticalSpacing = verticalSpacing;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			outRect.top = 0;
			outRect.bottom = 0;
			outRect.right = horizontalSpacing;
			outRect.left = 0;
		}
	}
}
