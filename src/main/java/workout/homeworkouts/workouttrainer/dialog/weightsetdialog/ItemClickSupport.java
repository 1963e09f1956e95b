/*
 * Adds item click handling to a RecyclerView by giving each child view, as it is attached to the
 * window, a shared listener that turns the view back into its adapter position. One instance per
 * RecyclerView is kept in the view's tag under item_click_support, so repeat calls to attach
 * return the existing instance. Callers set their OnItemClickListener on the returned object, and
 * setOnItemClickListener returns that same object for chaining.
 */
package workout.homeworkouts.workouttrainer.dialog.weightsetdialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.dazhongtiyu.R;

public class ItemClickSupport {

    private final RecyclerView recyclerView;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private View.OnClickListener internalClickListener;
    private View.OnLongClickListener internalLongClickListener;
    private RecyclerView.OnChildAttachStateChangeListener attachListener;

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClicked(RecyclerView recyclerView, int position, View v);
    }

    private ItemClickSupport(RecyclerView recyclerView) {
        // Looks up the clicked child's holder to report its current adapter position, which
        // RecyclerView gives as NO_POSITION while a data change has not yet been laid out.
        this.internalClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    RecyclerView.ViewHolder holder = ItemClickSupport.this.recyclerView.getChildViewHolder(v);
                    itemClickListener.onItemClicked(ItemClickSupport.this.recyclerView, holder.getAdapterPosition(), v);
                }
            }
        };
        // Returns false when no long-click listener is set, so the long press is not consumed.
        this.internalLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickListener != null) {
                    RecyclerView.ViewHolder holder = ItemClickSupport.this.recyclerView.getChildViewHolder(v);
                    return itemLongClickListener.onItemLongClicked(ItemClickSupport.this.recyclerView, holder.getAdapterPosition(), v);
                }
                return false;
            }
        };
        // A handler is attached only if the matching listener is already set when the child
        // attaches. Children already on screen when setOnItemClickListener runs get no click
        // handler until they are attached again.
        this.attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                if (itemClickListener != null) {
                    view.setOnClickListener(internalClickListener);
                }
                if (itemLongClickListener != null) {
                    view.setOnLongClickListener(internalLongClickListener);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        };

        this.recyclerView = recyclerView;
        // The tag is what lets attach find this instance on later calls for the same RecyclerView.
        this.recyclerView.setTag(R.id.item_click_support, this);
        this.recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    public static ItemClickSupport attach(RecyclerView recyclerView) {
        ItemClickSupport itemClickSupport = (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);
        if (itemClickSupport == null) {
            itemClickSupport = new ItemClickSupport(recyclerView);
        }
        return itemClickSupport;
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        return this;
    }
}
