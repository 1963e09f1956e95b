/*
 * Shows a list of exercise instruction steps, each row with its number, title and duration in
 * seconds. Only the row at selectedPosition is expanded. It shows either a looping action image or
 * the description text, chosen by one showImage flag that all rows share and that the text and
 * image icons toggle. The adapter keeps at most one ActionAnimator, and each bind of the expanded
 * row replaces it. The host drives the animator through pauseVideo, playVideo and releaseVideo,
 * and decides what a title tap does through OnItemClickListener.
 */
package workout.homeworkouts.workouttrainer.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dazhongtiyu.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.model.ExerciseInstruction;
import workout.homeworkouts.workouttrainer.model.Instruction;
import workout.homeworkouts.workouttrainer.utils.ActionAnimator;
import workout.homeworkouts.workouttrainer.utils.EventTracker;
import workout.homeworkouts.workouttrainer.utils.ExerciseVideoLauncher;

public class InstructionAdapter extends BaseAdapter {

    /**
     * Receives the adapter position of a tapped title row; the adapter does not change
     * selectedPosition by itself.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private Activity activity;
    private ArrayList<Instruction> items;
    private OnItemClickListener onItemClickListener;
    /**
     * One flag for all rows; it survives changes of the expanded row, so a new selection opens in
     * the mode last chosen.
     */
    private boolean showImage = true;
    /**
     * Bound to the ImageView of the row that was expanded when it was created; null until the
     * expanded row is first bound and after releaseVideo.
     */
    private ActionAnimator videoPlayer;
    /**
     * Starts at 0, so the first row is expanded at first; a value outside 0..getCount()-1 leaves
     * every row collapsed.
     */
    private int selectedPosition = 0;
    private int sourceId;

    /**
     * Read once in the constructor and used both to size each row's image view and to size the
     * animator's frames.
     */
    private final int screenWidth, imageHeight;

    public InstructionAdapter(Activity activity, ExerciseInstruction exerciseInstruction) {
        this.activity = activity;

        // The adapter keeps its own list holding the same Instruction objects, so updateItems
        // changes this list and not the source one; null instructions give an empty list.
        if (exerciseInstruction.getInstructions() != null) {
            items = new ArrayList<>( exerciseInstruction.getInstructions());
            Collections.copy(items, exerciseInstruction.getInstructions());
        } else {
            items = new ArrayList<>();
        }

        sourceId = exerciseInstruction.getSourceId();

        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        imageHeight = activity.getResources().getDimensionPixelSize(R.dimen.instruction_action_image_height);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the value; rows redraw after notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final InstructionViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.instruction_list_item, null);
            holder = new InstructionViewHolder();
            holder.rootView = convertView.findViewById(R.id.root);
            holder.titleLayout = convertView.findViewById(R.id.title_layout);
            holder.indexView = (TextView) convertView.findViewById(R.id.index);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.detailLayout = (RelativeLayout) convertView.findViewById(R.id.detail_layout);
            holder.textIcon = (ImageView) convertView.findViewById(R.id.text);
            holder.imageIcon = (ImageView) convertView.findViewById(R.id.image);
            holder.videoIcon = (ImageView) convertView.findViewById(R.id.video);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.description);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            // Sized once per newly inflated row to full screen width by the dimension-resource
            // height; the cast needs img's parent in the layout to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.img.getLayoutParams();
            layoutParams.width  = screenWidth;
            layoutParams.height = imageHeight;
            holder.img.setLayoutParams(layoutParams);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (InstructionViewHolder) convertView.getTag();
        }

        final Instruction instruction = items.get(position);
        // Even positions get the white background and odd ones the grey one, so rows alternate
        // from position 0.
        if (position % 2 == 0) {
            holder.rootView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.rootView.setBackgroundColor(Color.parseColor("#EEEEEE"));
        }
        // All click listeners are set again on every bind because a recycled view may now show a
        // different position, and each listener captures this call's position.
        holder.titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        holder.textIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changes the mode for every row, and the rebind that follows replaces the
                // expanded row's animator.
                showImage = false;
                notifyDataSetChanged();
            }
        });
        holder.imageIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImage = true;
                notifyDataSetChanged();
            }
        });
        holder.videoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logEvent(activity,"checklist","youtube视频点击数 From instruction");
                ExerciseVideoLauncher launcher = ExerciseVideoLauncher.getInstance(activity);
                // The video is picked by an index that Prefs looks up from this row position,
                // together with the source id taken from the constructor.
                launcher.openVideo(activity, Prefs.getExerciseIndex(activity, position), sourceId);
            }
        });

        // Positions are zero-based and the display is one-based, so position 0 shows 1.
        holder.indexView.setText(String.valueOf(position + 1));
        holder.titleView.setText(instruction.getTitle());
        holder.timeView.setText(formatDuration(instruction.getDuration()));
        if (selectedPosition == position) {
            holder.detailLayout.setVisibility(View.VISIBLE);

            // The old animator must be released before the field is overwritten, or it would keep
            // running with no reference left to stop it.
            releaseVideo();
            // The animator is created and started even in text mode and then paused just below, so
            // every rebind of the expanded row restarts it.
            videoPlayer = new ActionAnimator(activity, holder.img, instruction.getImage(),
                    screenWidth, imageHeight);
            videoPlayer.start();
            if (showImage) {
                holder.textIcon.setImageResource(R.drawable.ic_description);
                holder.imageIcon.setImageResource(R.drawable.ic_image_on);
                holder.img.setVisibility(View.VISIBLE);
                holder.descriptionView.setVisibility(View.INVISIBLE);
                playVideo();
            } else {
                holder.textIcon.setImageResource(R.drawable.ic_description_on);
                holder.imageIcon.setImageResource(R.drawable.ic_image);
                holder.img.setVisibility(View.INVISIBLE);
                holder.descriptionView.setVisibility(View.VISIBLE);
                holder.descriptionView.setText(instruction.getDescription());
                pauseVideo();
            }
        } else {
            // Collapsed rows leave the animator alone, so it keeps belonging to the expanded row.
            holder.detailLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable when items move.
        return position;
    }

    /**
     * Picks the unit by language code, then formats with English digits: 30 gives "30 sec" when
     * the language is nl and "30 s" for any other language.
     */
    private String formatDuration(int duration) {
        String lang=activity.getResources().getConfiguration().locale.getLanguage();
        String langFormat;
        if(!TextUtils.isEmpty(lang)&&TextUtils.equals(lang.toLowerCase(),"nl")){
            langFormat="%d sec";
        }else{
            langFormat="%d s";
        }
        return String.format(Locale.ENGLISH, langFormat, duration);
    }

    /**
     * Caches a row's views once per inflation and is stored as the row view's tag.
     */
    class InstructionViewHolder {
        private View rootView, titleLayout;
        private TextView indexView, titleView, descriptionView, timeView;
        private RelativeLayout detailLayout;
        private ImageView textIcon, imageIcon, videoIcon, img;
    }

    /**
     * Does not redraw; pair it with notifyDataSetChanged.
     */
    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
    }

    public void pauseVideo() {
        if (videoPlayer != null) {
            videoPlayer.setPaused(true);
        }
    }

    public void playVideo() {
        if (videoPlayer != null) {
            videoPlayer.setPaused(false);
        }
    }

    /**
     * Nulling the field after release turns later pause and play calls into no-ops.
     */
    public void releaseVideo() {
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
    }

    /**
     * Replaces elements in place only when the sizes match, so a list of 6 for 5 rows, or null, is
     * ignored. It does not redraw by itself.
     */
    public void updateItems(ArrayList<Instruction> list) {
        if (list != null && list.size() == items.size()) {
            Collections.copy(items, list);
        }
    }

    public boolean isShowImage() {
        return showImage;
    }
}
