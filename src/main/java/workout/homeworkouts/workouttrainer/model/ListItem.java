package workout.homeworkouts.workouttrainer.model;

/**
 * 首页列表的一行。viewType: 2 广告, 3 空白, 4 训练卡片, 6 分组标题, 7 报告, 8 添加目标, 9 周目标, 10 挑战
 */
public abstract class ListItem {
    public static final int TYPE_AD = 2;
    public static final int TYPE_WORKOUT = 4;
    public static final int TYPE_SECTION = 6;
    public static final int TYPE_REPORT = 7;
    public static final int TYPE_ADD_GOAL = 8;
    public static final int TYPE_GOAL = 9;
    public static final int TYPE_CHALLENGE = 10;

    private final int type;
    private final int viewType;

    protected ListItem(int type, int viewType) {
        this.type = type;
        this.viewType = viewType;
    }

    /** The workout type the row opens, -1 for rows that open none. */
    public int getType() {
        return type;
    }

    public int getViewType() {
        return viewType;
    }
}
