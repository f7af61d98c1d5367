/*
 * Empty BaseView subtype, used as the type argument of AddDomainView.
 */
package app.domain;

import app.mvp.BaseView;

public interface AddDomainComponent extends BaseView {
}
