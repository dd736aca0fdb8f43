/*
 * Base RecyclerView adapter that keeps its own list of items, replaced as a whole by setData. When
 * attached to a RecyclerView without a layout manager, it installs a vertical LinearLayoutManager.
 * Subclasses create and bind the rows.
 */
package tw.callevex.billing.core.design.basic.view.extend;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items for a RecyclerView, laid out in a column unless the list has a layout manager.
 */
public abstract class SimpleListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<T> data = new ArrayList<>();

    public void setData(List<T> list) {
        // The elements are copied, so later changes to the caller's list do not show here. Passing
        // null leaves the list empty.
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public T findDataByPosition(int position) {
        // No bounds check; a position outside 0 to getItemCount minus 1 throws
        // IndexOutOfBoundsException.
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        }
    }
}
