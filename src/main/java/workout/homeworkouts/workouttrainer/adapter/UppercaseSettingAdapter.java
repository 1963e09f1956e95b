/*
 * Builds the same settings rows as SettingAdapter, from the same layouts and with the same type
 * rules, but shows subtitle text in upper case. Type 5 rows are disabled subtitles. Any other type
 * gets a title, a switch for type 2, detail text when it is not empty, and an icon when its
 * resource id is not zero. The layout direction is chosen by language when a row is inflated, and
 * the views are cached in a holder.
 */
package workout.homeworkouts.workouttrainer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dazhongtiyu.R;

import java.util.ArrayList;

import workout.homeworkouts.workouttrainer.model.SettingItem;
import workout.homeworkouts.workouttrainer.utils.FontManager;
import workout.homeworkouts.workouttrainer.utils.LanguageUtils;

public class UppercaseSettingAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference; changes need notifyDataSetChanged.
	 */
	private ArrayList<SettingItem> settingItems;

	public UppercaseSettingAdapter(Context context, ArrayList<SettingItem> settingItems) {
		this.context = context;
		this.settingItems = settingItems;
	}

	@Override
	public int getCount() {
		return settingItems.size();
	}

	@Override
	public Object getItem(int position) {
		return settingItems.get(position);
	}
	
	@Override
	public boolean isEnabled(int position) {
		int type = settingItems.get(position).getType();
		// Type 5 is a subtitle row
		if (type==5) {
			// Disabled rows cannot be clicked or selected in the ListView.
			return false;
		} else {
			return true;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		UppercaseSettingViewHolder holder;
		if (convertView == null) {
			// Decided only when a view is inflated; a recycled view keeps the layout it was made
			// with.
			if (!LanguageUtils.isRtlLanguage(context)) {
				convertView = LayoutInflater.from(context).inflate(R.layout.setting_list_item_subtitle, null);
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.ldrtl_setting_list_item_subtitle, null);
			}
			holder = new UppercaseSettingViewHolder();
			holder.subTitleView = (TextView) convertView.findViewById(R.id.sub_title);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);

			holder.itemView = (TextView) convertView.findViewById(R.id.item);
			holder.buttonLayout = (RelativeLayout) convertView.findViewById(R.id.item_button_layout);
			holder.radioView = (SwitchCompat) convertView.findViewById(R.id.item_radio);

			holder.detailView = (TextView) convertView.findViewById(R.id.item_detail);
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
			
			// Fonts are applied once per inflated view, and rebinds keep them.
			if (FontManager.getInstance().isCustomFontEnabled(context)) {
				holder.subTitleView.setTypeface(FontManager.getInstance().getTypeface(context));
				holder.itemView.setTypeface(FontManager.getInstance().getTypeface(context));
				holder.detailView.setTypeface(FontManager.getInstance().getTypeface(context));
			}
		} else {
			holder = (UppercaseSettingViewHolder) convertView.getTag();
		}

		SettingItem settingItem = settingItems.get(position);

		if (settingItem.getType()==5) {
			holder.subTitleView.setVisibility(View.VISIBLE);
			holder.itemLayout.setVisibility(View.GONE);
			// toUpperCase() with no argument uses the device's default locale, so the result can
			// differ between languages.
			holder.subTitleView.setText(settingItem.getTitle().toUpperCase());
		} else {
			holder.subTitleView.setVisibility(View.GONE);
			holder.itemLayout.setVisibility(View.VISIBLE);
			holder.itemView.setText(settingItem.getTitle());

			// Types 0 and 2 set the button area's visibility; any other type leaves it as the
			// recycled row had it.
			switch (settingItem.getType()) {
				case 0:
					holder.buttonLayout.setVisibility(View.GONE);
					break;

				case 2:	// Regular Radiobutton
					holder.buttonLayout.setVisibility(View.VISIBLE);
					holder.radioView.setVisibility(View.VISIBLE);
					Log.v("RADIOBUGTONS", "position = " + position + ", isChecked = " + settingItem.isChecked());
					// The switch is detached, set and attached again, which puts it last among
					// buttonLayout's children.
					holder.buttonLayout.removeView(holder.radioView);
					holder.radioView.setChecked(settingItem.isChecked());
					holder.buttonLayout.addView(holder.radioView);
					// The detail check below runs after this and decides the detail view's
					// visibility again.
					holder.detailView.setVisibility(View.GONE);
					break;

				default:
					break;
			}

		}
		
		// Runs for subtitle rows too; any non-empty detail is shown, and getDetail must not return
		// null.
		if (!settingItem.getDetail().equals("")) {
			holder.detailView.setVisibility(View.VISIBLE);
			holder.detailView.setText(settingItem.getDetail());
		} else {
			holder.detailView.setVisibility(View.GONE);
		}
		
		// A resource id of 0 means no icon.
		if (settingItem.getIconResId()!=0) {
			holder.iconView.setVisibility(View.VISIBLE);
			holder.iconView.setImageResource(settingItem.getIconResId());
		} else {
			holder.iconView.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Caches a row's views once per inflation and is stored as the row view's tag.
	 */
	class UppercaseSettingViewHolder {
		private TextView subTitleView;
		private RelativeLayout itemLayout;
		private TextView itemView;
		private RelativeLayout buttonLayout;
		private SwitchCompat radioView;
		private TextView detailView;
		private ImageView iconView;
	}

}
