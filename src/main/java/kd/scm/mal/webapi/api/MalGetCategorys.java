/*
 * Returns mall notices: up to 100 audited sou_notice bills, newest billdate first, as JSON with a
 * success flag and code "200". When none match, it returns a failure with code "404" and a
 * localized no-data placeholder. A second method answers a method-level call with a fixed
 * localized message.
 */
package kd.scm.mal.webapi.api;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.api.ApiResult;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.scm.common.enums.BillStatusEnum;
import kd.scm.common.util.JacksonJsonUtil;
import kd.scm.common.webApi.IWebApiService;

public class MalGetCategorys implements IWebApiService {
    @Override
    public ApiResult service(Map<String, Object> params) {
        ApiResult apiResult = new ApiResult();
        String selectFields = "noticetitle,billdate,duedate,billstatus,billno";
        QFilter filter = new QFilter("billstatus", "=", BillStatusEnum.AUDIT.getVal());
        // Only title, dates, status and number are selected, and the limit of 100 applies after
        // sorting by billdate descending.
        DynamicObjectCollection objs = QueryServiceHelper.query("sou_notice", selectFields, new QFilter[]{filter}, "billdate desc", 100);
        // Null and empty results both take the 404 branch.
        if (objs != null && objs.size() > 0) {
            Object data = JacksonJsonUtil.toJSON(objs);
            apiResult.setSuccess(true);
            apiResult.setErrorCode("200");
            apiResult.setMessage(ResManager.loadKDString("获取公告信息成功", "MalGetCategorys_0", "scm-mal-webapi"));
            apiResult.setData(data);
        } else {
            apiResult.setSuccess(false);
            apiResult.setErrorCode("404");
            apiResult.setMessage(ResManager.loadKDString("没有符合条件的公告信息", "MalGetCategorys_1", "scm-mal-webapi"));
            apiResult.setData(ResManager.loadKDString("没有数据", "MalGetCategorys_2", "scm-mal-webapi"));
        }
        return apiResult;

    }


    /**
     * 方法级别调用测试
     *
     * @param params
     * @return
     */
    public ApiResult testMethod(Map<String, Object> params) {
        // Ignores its parameters and returns the same localized text as both message and data.
        ApiResult apiResult = new ApiResult();
        apiResult.setSuccess(true);
        apiResult.setErrorCode("200");
        apiResult.setMessage(ResManager.loadKDString("方法级别调用测试", "MalGetCategorys_3", "scm-mal-webapi"));
        apiResult.setData(ResManager.loadKDString("方法级别调用测试", "MalGetCategorys_3", "scm-mal-webapi"));
        return apiResult;
    }
}
