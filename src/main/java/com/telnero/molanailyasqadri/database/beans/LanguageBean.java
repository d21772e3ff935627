/*
 * Plain data holder for one language: a book count, a language code, and a normal and a native
 * display name, each read and written through its own getter and setter.
 */
package com.telnero.molanailyasqadri.database.beans;

public class LanguageBean {
    int totalBook;
    String LanguageCode;
    String normalName;
    String nativeName;

    /**
     * Sets three of the four fields; nativeName stays null until setNativeName is called.
     */
    public LanguageBean(int totalBook, String languageCode, String normalName) {
        this.totalBook = totalBook;
        LanguageCode = languageCode;
        this.normalName = normalName;
    }

    public LanguageBean() {
    }

    public int getTotalBook() {
        return totalBook;
    }

    public void setTotalBook(int totalBook) {
        this.totalBook = totalBook;
    }

    public String getNormalName() {
        return normalName;
    }

    public String getLanguageCode() {
        return LanguageCode;
    }

    public void setLanguageCode(String languageCode) {
        LanguageCode = languageCode;
    }

    public void setNormalName(String normalName) {
        this.normalName = normalName;
    }

    public String getNativeName() {
        return nativeName;
    }

    public void setNativeName(String nativeName) {
        this.nativeName = nativeName;
    }
}
