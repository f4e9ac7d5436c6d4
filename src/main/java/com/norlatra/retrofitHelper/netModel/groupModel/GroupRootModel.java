package com.norlatra.retrofitHelper.netModel.groupModel;

import com.norlatra.retrofitHelper.netModel.calendarModel.PageModel;

/**
 * One page of groups from the sync service.
 */
public class GroupRootModel extends PageModel<GroupItem> {
}
