/*
 * Converts in both directions between the server objects (Media, Book) and the beans that
 * DatabaseAdapter stores, singly or as whole lists. On the way in, the server id becomes the
 * bean's no field and the bean id is left at 0, so the database assigns one on insert. On the way
 * back, the local id and other fields the server constructors do not take are dropped.
 */
package com.telnero.molanailyasqadri.database;

import android.content.Context;

import com.telnero.molanailyasqadri.database.beans.BookBean;
import com.telnero.molanailyasqadri.database.beans.MediaBean;
import com.telnero.molanailyasqadri.serverbeans.Book;
import com.telnero.molanailyasqadri.serverbeans.Media;
import com.telnero.molanailyasqadri.utilities.SharedPreferencesFunctions;

import java.util.ArrayList;
import java.util.List;

public class BeanMappers {
    /**
     * Language is read from the app's shared preferences, not from the Media. The audio and video
     * flags come from the caller; DatabaseAdapter's audio and video list queries match only rows
     * whose flag is 1.
     */
    public static MediaBean getMediaBeanFromMedia(Media neMedia, Context context, int audio, int video) {
        if (neMedia == null)
            throw new NullPointerException("Object Cannot be null");
        // 0 fills the id slot, which DatabaseAdapter leaves out when it writes, so an insert gets
        // an autoincrement id; the Media id goes into the no column.
        return new MediaBean(
                0,
                neMedia.getId(),
                neMedia.getTitle(),
                neMedia.getDescription(),
                neMedia.getFileSize(),
                SharedPreferencesFunctions.getApplicationLanguage(context),
                neMedia.getThumbnailUrl(),
                neMedia.getCategory(),
                neMedia.getDuration(),
                neMedia.getFileType(),
                audio,
                video,
                neMedia.getUrl(),
                neMedia.getAudioUrl()
        );
    }

    public static BookBean getBookBeanFromBook(Book book, String pdfUrl) {
        if (book == null)
            throw new NullPointerException("Object Cannot be null");
        // Book.getId() becomes the no column and getBookId() the parent id column; pdfUrl is
        // supplied by the caller.
        return new BookBean(
                0,
                book.getId(),
                book.getTitle(),
                book.getTitleInNative(),
                book.getDescription(),
                book.getCreatedDate(),
                book.getPages(),
                book.getType(),
                book.getBookId(),
                book.getLanguage(),
                book.getJild(),
                pdfUrl
        );
    }

    public static Media getMediaFromMediaBean(MediaBean mediaBean) {
        if (mediaBean == null)
            throw new NullPointerException("Object Cannot be null");
        // getNo() returns the server id saved by getMediaBeanFromMedia, so a Media keeps its id
        // across a round trip, while language and the audio and video flags are not carried over.
        return new Media(
                mediaBean.getNo(),
                mediaBean.getTitle(),
                mediaBean.getThumbnail(),
                mediaBean.getCategory(),
                mediaBean.getDuration(),
                mediaBean.getFiletype(),
                mediaBean.getUrl(),
                mediaBean.getAudioUrl(),
                mediaBean.getDescription(),
                mediaBean.getFilesize()
        );
    }

    public static Book getBookFromBookBean(BookBean bookBean) {
        if (bookBean == null)
            throw new NullPointerException("Object Cannot be null");
        // The local id and pdfUrl stay behind in the bean; no becomes the Book's first argument,
        // mirroring getBookBeanFromBook.
        return new Book(
                bookBean.getNo(),
                bookBean.getName(),
                bookBean.getNameNative(),
                bookBean.getDescription(),
                bookBean.getCreatedDate(),
                bookBean.getPages(),
                bookBean.getType(),
                bookBean.getBookId(),
                bookBean.getLanguage(),
                bookBean.getJild()
        );
    }

    public static List<Media> getMediaListFromMediaBeanList(List<MediaBean> mediaBeanList) {
        if (mediaBeanList == null)
            throw new NullPointerException("List Cannot be Null");
        List<Media> mediaList = new ArrayList<>();
        // Order is kept. A null element throws from the single-item mapper, and an empty input
        // yields a new empty list.
        for (MediaBean mediaBean : mediaBeanList)
            mediaList.add(getMediaFromMediaBean(mediaBean));
        return mediaList;
    }

    public static List<Book> getBookListFromBookBeanList(List<BookBean> bookBeanList) {
        if (bookBeanList == null)
            throw new NullPointerException("List Cannot be Null");
        List<Book> bookList = new ArrayList<>();
        for (BookBean bookBean : bookBeanList)
            bookList.add(getBookFromBookBean(bookBean));
        return bookList;
    }
}
