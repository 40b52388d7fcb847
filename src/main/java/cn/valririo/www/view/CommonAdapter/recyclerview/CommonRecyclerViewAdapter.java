/*
 * Binds a list to RecyclerView items: onCreateViewHolder inflates the one layout and wires a click
 * handler per holder, and onBindViewHolder passes each position's item to the subclass's convert.
 * getDatas returns the very list the adapter reads, so changes to it need the usual notify calls.
 */
package cn.valririo.www.view.CommonAdapter.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import cn.valririo.www.view.CommonAdapter.recyclerview.base.ViewHolder;

/** A RecyclerView adapter over a list, each item from one layout, filled by convert. */
public abstract class CommonRecyclerViewAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    protected final Context context;
    private final List<T> datas;
    private final int layoutId;
    private OnItemClickListener onItemClickListener;

    public CommonRecyclerViewAdapter(Context context, List<T> datas, int layoutId) {
        this.context = context;
        this.datas = datas;
        this.layoutId = layoutId;
    }

    public abstract void convert(ViewHolder holder, T item, int position);

    public List<T> getDatas() {
        return datas;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up on each click, so one set after holders exist still
                // takes effect.
                if (onItemClickListener != null) {
                    // The position is read at click time because a holder is rebound to other
                    // positions; it is NO_POSITION (-1) while the item is being removed or before
                    // a pending layout binds it.
                    onItemClickListener.onItemClick(v, holder, holder.getBindingAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, datas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
