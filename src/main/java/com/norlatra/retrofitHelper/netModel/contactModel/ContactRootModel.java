package com.norlatra.retrofitHelper.netModel.contactModel;

import com.norlatra.retrofitHelper.netModel.calendarModel.PageModel;

/**
 * One page of contacts from the sync service.
 */
public class ContactRootModel extends PageModel<ContactItem> {
}
