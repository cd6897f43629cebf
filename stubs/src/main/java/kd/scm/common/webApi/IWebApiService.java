/* Stand-in for the scm common web API contract: a service called with a parameter map. */
package kd.scm.common.webApi;

import java.util.Map;

import kd.bos.entity.api.ApiResult;

public interface IWebApiService {
    ApiResult service(Map<String, Object> params);
}
