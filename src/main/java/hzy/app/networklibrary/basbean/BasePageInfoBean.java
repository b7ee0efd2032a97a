/*
 * Generic page of results: paging numbers kept exactly as set, plus the items of the current page.
 * No field is derived from another; size, total and pages are not computed from list. Callers
 * therefore decide whether more pages exist from isLastPage, or from pageNum against pages, as
 * they were filled in.
 */
package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

/**
 * 分页数据：分页信息加当前页的数据列表
 *
 * @param <T> 列表数据类型
 */
public class BasePageInfoBean<T> extends BaseDataBean {

    /**
     * 当前页码，从1开始
     */
    private int pageNum;

    /**
     * 每页数量
     */
    private int pageSize;

    /**
     * 当前页的数量
     */
    private int size;

    /**
     * 总记录数
     */
    private int total;

    /**
     * 总页数
     */
    private int pages;

    /**
     * 是否为最后一页
     */
    private boolean isLastPage;

    /**
     * 当前页的数据列表
     */
    private ArrayList<T> list;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public boolean isIsLastPage() {
        return isLastPage;
    }

    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    public ArrayList<T> getList() {
        // A missing list is replaced by an empty one that is kept, so items added to the returned
        // list stay in this page.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(ArrayList<T> list) {
        this.list = list;
    }
}
