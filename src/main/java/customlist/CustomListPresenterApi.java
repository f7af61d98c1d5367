/*
 * Contract for the list screen's presenter: exposes the loaded domain items and list type, and
 * handles row clicks, deletion and reloading by position.
 */
package customlist;

import com.dordezo.dnsfirewall.repository.model.api.APIUserDomain;

import java.util.ArrayList;

import app.mvp.PresenterLifecycle;

public interface CustomListPresenterApi extends PresenterLifecycle<CustomListView> {

    ArrayList<APIUserDomain> getItems();

    int getListType();

    void onItemClick(int position);

    void deleteItem(int position);

    void loadItems();

}
