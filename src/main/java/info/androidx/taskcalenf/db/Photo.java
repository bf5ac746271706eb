package info.androidx.taskcalenf.db;

/**
 * 写真(photo表)。MainActivity の空の createThumbnail の引数の型としてだけ使われる。
 */
public class Photo {
}
