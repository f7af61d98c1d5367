/*
 * Marker view type for the main activity, adding nothing to BaseView.
 */
package app.mainactivity;

import app.mvp.BaseView;

public interface MainViewContract extends BaseView {

}
