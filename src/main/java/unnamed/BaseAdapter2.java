package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** A list adapter over items of type T, with the context its rows inflate from. */
public abstract class BaseAdapter2<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {
    public final Context context;
    public List<T> items = new ArrayList<>();

    public BaseAdapter2(Context context) {
        this.context = context;
    }

    public final List<T> getItems() {
        return items;
    }

    public final View inflate(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }
}
