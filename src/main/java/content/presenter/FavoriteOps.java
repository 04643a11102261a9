/*
 * Declares favorite operations keyed by an int id, plus one lookup by name.
 */
package content.presenter;

public interface FavoriteOps {

    void loadFavoriteCount(int likeId);

    void saveFavorite(int likeId, String likeName);

    void loadFavoriteByName(String likeName);

    void removeFavorite(int likeId);

}
