package home.model;

/**
 * The home page's data: banners, column pages and the category tabs (cached locally).
 */
public interface HomePageModel {

    void requestBanners();

    /** Page 1 answers through onColumnResponse, later pages through onLoadMoreColumnResponse. */
    void requestColumns(int page);

    /** Answers the cached categories through onCategoryResponse. */
    void loadCategories();

    /** Answers the server's categories through onServerCategoryResponse. */
    void requestCategories();

    void saveCategories(String json);
}
