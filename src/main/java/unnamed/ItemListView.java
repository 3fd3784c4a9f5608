/*
 * The contract a paged list screen implements: the caller pushes items with a paging flag, updates
 * single items, switches empty and loading states, sets the selection and asks for paging and
 * column info.
 */
package unnamed;

import android.view.View;

import com.quadeno.mp3.data.model.ZingBase;

import java.util.ArrayList;

public interface ItemListView {

  boolean hasMoreItems();

  void setItems(ArrayList<ZingBase> dataList, int itemCount, boolean isPaging);

  void updateItem(ZingBase data, int position);

  void showEmptyState();

  void hideEmptyState();

  void notifyDataChanged();

  void setSelectedState(int selectedPos, boolean force);

  void setLoading(boolean loading);

  void attachFooterView(View view);

  int getColumnCount();

}
