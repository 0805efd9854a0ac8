/*
 * Callback for a contact load: a list of contact items on success, or an error signal carrying no
 * details.
 */
package app.core;

import com.tencent.qcloud.tuikit.tuicontact.bean.ContactItemBean;

import java.util.List;

public interface ContactListener {
    void onContactsLoaded(List<ContactItemBean> uidList);
    void onContactsError();
}
