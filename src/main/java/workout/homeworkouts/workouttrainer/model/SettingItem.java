package workout.homeworkouts.workouttrainer.model;

/**
 * 设置列表的一行：type 5 分组标题，0 普通行，2 开关
 */
public class SettingItem {
    private int type;
    private int titleResource;
    private String title = "";
    /** The value shown under the title; setValue fills it, "" shows none. */
    private String detail = "";
    private boolean checked;
    private int iconResId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The title's string id, also the row's id for clicks. */
    public int getTitleResource() {
        return titleResource;
    }

    public void setTitleResource(int titleResource) {
        this.titleResource = titleResource;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setValue(String value) {
        this.detail = value == null ? "" : value;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** 0 = no icon. */
    public int getIconResId() {
        return iconResId;
    }
}
