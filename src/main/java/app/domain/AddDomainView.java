/*
 * Presenter contract that accepts a domain name and reports a list id.
 */
package app.domain;

import app.mvp.PresenterLifecycle;

public interface AddDomainView extends PresenterLifecycle<AddDomainComponent> {

    void setDomainName(String domainName);

    int getListId();
}
