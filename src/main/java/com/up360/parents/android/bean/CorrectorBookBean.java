package com.up360.parents.android.bean;

/**
 * The error-book's text books, grouped by grade: the same shape as the dictation books.
 */
public class CorrectorBookBean extends Bean_Book {
}
