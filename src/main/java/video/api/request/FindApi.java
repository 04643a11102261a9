/*
 * Declares two requests that take no arguments and return nothing.
 */
package video.api.request;

/**
 * Description : Find页面Model接口
 */
public interface FindApi {

    void requestFind();

    void requestHotWords();
}
