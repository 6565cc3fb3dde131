package com.renvilia.darling.ui.api.datasource.flower;

import com.renvilia.darling.ui.entity.RedFlowerBean;
import com.renvilia.darling.ui.entity.StudentBean;
import com.renvilia.darling.ui.result.BaseListResultBean;

import rx.Observable;

/**
 * 我的成长接口.
 *
 */

public interface IFlowerDataApi {

    /**
     * 总花数
     */
    Observable<String> getCountByStudentId(String studentId);

    /**
     * 获取红花记录
     */
    Observable<BaseListResultBean<RedFlowerBean>> queryList(String studentId,
                                                            String teacherId,
                                                            String date,
                                                            String pageNumber,
                                                            String pageSize,
                                                            String year);

    /**
     * 添加红花
     */

    Observable<StudentBean> add(String teacherId, String studentId,
                                String qty);

    /**
     * 选择年份数量
     */
    Observable<StudentBean> yearCount(String teacherId, String studentId,
                                        String year, String pageNumber, String pageSize);
}
