/*
 * Exposes the mall search over the open API. Each search endpoint copies its request values into a
 * MalSearchParam, runs it through MalSearchService.search with a null second argument, and clears
 * the result's internal dynamic object before wrapping it as a success. The option endpoint
 * instead asks MalEsSearchService for the list of search options. The endpoints share no state;
 * each builds its own parameter object.
 */
package kd.scm.mal.webapi.controller;

import java.io.Serializable;
import java.util.List;

import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiGetMapping;
import kd.bos.openapi.common.custom.annotation.ApiMapping;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.custom.annotation.ApiRequestBody;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.scm.mal.business.factory.MalBusinessFactory;
import kd.scm.mal.business.search.service.MalSearchService;
import kd.scm.mal.domain.model.search.MalSearchParam;
import kd.scm.mal.domain.model.search.MalSearchResult;
import kd.scm.mal.domain.model.search.SearchOption;
import kd.scm.mal.domain.service.DomainServiceFactory;
import kd.scm.mal.domain.service.MalEsSearchService;

/**
 * Endpoints are grouped under the "mal" controller and the "search" mapping, so each method's own
 * mapping names one operation.
 */
@ApiController(value = "mal", desc = "商城搜索服务")
@ApiMapping("search")
public class MalSearchController implements Serializable {

    @ApiPostMapping("searchByParam")
    public CustomApiResult<MalSearchResult> searchByParam(@ApiRequestBody("搜索参数") MalSearchParam malSearchParam) {
        // The request body goes to the service unchanged and unchecked, so any validation of its
        // fields rests on the service; the second argument is null in every search call in this
        // class.
        MalSearchResult result = MalBusinessFactory.serviceOf(MalSearchService.class).search(malSearchParam, null);
        //过滤内部dyn对象
        result.setMalNewSearchDyn(null);
        // The result is always wrapped as a success; an exception thrown by search is not caught
        // here and escapes the method instead.
        return CustomApiResult.success(result);
    }

    @ApiGetMapping("searchByField")
    public CustomApiResult<MalSearchResult> searchByField(
            @ApiParam(value = "搜索字段", required = true, example = "goods") String searchField,
            @ApiParam(value = "搜索值", required = true, example = "测试") String searchText,
            @ApiParam(value = "排序,以‘_’分割,比如price_true，左边为排序字段，右边为true或者false,表示升序或者降序", example = "price_true") String sort,
            @ApiParam(value = "页码", required = true, example = "0") int pageNum,
            @ApiParam(value = "页大小", required = true, example = "2") int pageSize
    ) {
        // Only the five query values below are set; every other field of the parameter keeps
        // whatever default MalSearchParam gives it.
        MalSearchParam malSearchParam = new MalSearchParam();
        malSearchParam.setSearchField(searchField);
        malSearchParam.setSearchText(searchText);
        malSearchParam.setPageNum(pageNum);
        malSearchParam.setPageSize(pageSize);
        // Sort is optional and may arrive as null; it is stored as the raw string and is not split
        // on '_' here.
        malSearchParam.setSort(sort);
        MalSearchResult result = MalBusinessFactory.serviceOf(MalSearchService.class).search(malSearchParam, null);
        //过滤内部dyn对象
        result.setMalNewSearchDyn(null);
        return CustomApiResult.success(result);
    }

    @ApiGetMapping("searchByProdObtain")
    public CustomApiResult<MalSearchResult> searchByProductObtain(
            @ApiParam(value = "页码", required = true, example = "0") int pageNum,
            @ApiParam(value = "页大小", required = true, example = "2") int pageSize,
            @ApiParam(value = "商品获取方案id", required = true) Long productObtainId
            ) {
        // No search field or text is set, so apart from paging the product-obtain scheme id is the
        // only criterion this endpoint supplies.
        MalSearchParam malSearchParam = new MalSearchParam();
        malSearchParam.setPageNum(pageNum);
        malSearchParam.setPageSize(pageSize);
        malSearchParam.setProductObtainId(productObtainId);
        MalSearchResult res = MalBusinessFactory.serviceOf(MalSearchService.class).search(malSearchParam, null);
        //过滤内部dyn对象
        res.setMalNewSearchDyn(null);
        return CustomApiResult.success(res);
    }


    /**
     *
     * @param pageNum  页码
     * @param pageSize 每页大小
     * @param categoryLongNumber 分类长编码
     * @param source 电商平台
     * @param level 级次
     * @param sort  排序  price_true
     */
    @ApiGetMapping("searchByCategoryLongNumber")
    public CustomApiResult<MalSearchResult> searchByCategoryLongNumber(
            @ApiParam(value = "页码", required = true, example = "0") int pageNum,
            @ApiParam(value = "页大小", required = true, example = "2") int pageSize,
            @ApiParam(value = "分类长编码", required = true, example = "1001.1.1002.1004") String categoryLongNumber,
            @ApiParam(value = "电商平台", required = true, example = "1") String source,
            @ApiParam(value = "级次", required = true, example = "3") int level,
            @ApiParam(value = "排序", example = "price_true") String sort
    ) {
        MalSearchParam malSearchParam = new MalSearchParam();
        malSearchParam.setPageNum(pageNum);
        malSearchParam.setPageSize(pageSize);
        malSearchParam.setSources(source);
        malSearchParam.setSort(sort);
        // The long category number and the level are stored independently; nothing here checks
        // that the level matches the depth of the number.
        malSearchParam.setCategoryNumber(categoryLongNumber);
        malSearchParam.setCategoryLevel(level);
        MalSearchResult result = MalBusinessFactory.serviceOf(MalSearchService.class).search(malSearchParam, null);
        //过滤内部dyn对象
        result.setMalNewSearchDyn(null);
        return CustomApiResult.success(result);
    }


    @ApiGetMapping("getSearchOption")
    public CustomApiResult<List<SearchOption>> getSearchOption() {
        // Takes no input and goes through DomainServiceFactory rather than MalBusinessFactory; the
        // option list is returned as given.
        return CustomApiResult.success(
                DomainServiceFactory.serviceOf(MalEsSearchService.class).getSearchOption());
    }

}
