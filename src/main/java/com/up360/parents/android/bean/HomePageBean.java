/*
 * Models a home-page payload: a picture-book shelf for one student, two module sections each with
 * a title and a list of module entries, lists of top and middle advertisements, and a signedToday
 * marker. The nested static classes are the types of those members and lists, and they need no
 * outer instance. Every field is public, each accessor only reads or writes its one field, and
 * every object and list stays null until assigned; nothing here computes or checks a value.
 */
package com.up360.parents.android.bean;

import java.util.List;

public class HomePageBean {

    /**
     * Null until set; holds one student's id and that student's book list.
     */
    public PictureBookBean pictureBook;
    /**
     * Parts one and two share the ModulesPartBean shape but are separate fields, so each carries
     * its own title and module list.
     */
    public ModulesPartBean modulesPartOne;
    /**
     * A String rather than a boolean, so its values are compared as text; this class does not
     * define them.
     */
    public String signedToday;

    /**
     * These accessors sit above the field they use; Java resolves fields regardless of declaration
     * order, so this works unchanged.
     */
    public List<MiddleAdvertiseBean> getMiddleAdvertise() {
        return middleAdvertise;
    }

    public void setMiddleAdvertise(List<MiddleAdvertiseBean> middleAdvertise) {
        this.middleAdvertise = middleAdvertise;
    }

    /**
     * Top and middle ad lists use different element types, so one list cannot be assigned to the
     * other.
     */
    public List<TopAdvertiseBean> topAdvertise;
    public List<MiddleAdvertiseBean> middleAdvertise;
    public ModulesPartBean modulesPartTwo;

    public PictureBookBean getPictureBook() {
        return pictureBook;
    }

    public void setPictureBook(PictureBookBean pictureBook) {
        this.pictureBook = pictureBook;
    }

    public ModulesPartBean getModulesPartOne() {
        return modulesPartOne;
    }

    public void setModulesPartOne(ModulesPartBean modulesPartOne) {
        this.modulesPartOne = modulesPartOne;
    }

    public String getSignedToday() {
        return signedToday;
    }

    public void setSignedToday(String signedToday) {
        this.signedToday = signedToday;
    }

    public List<TopAdvertiseBean> getTopAdvertise() {
        return topAdvertise;
    }

    public void setTopAdvertise(List<TopAdvertiseBean> topAdvertise) {
        this.topAdvertise = topAdvertise;
    }

    public ModulesPartBean getModulesPartTwo() {
        return modulesPartTwo;
    }

    public void setModulesPartTwo(ModulesPartBean modulesPartTwo) {
        this.modulesPartTwo = modulesPartTwo;
    }

    /**
     * Static nested, so it can be created without a HomePageBean; it pairs an int student id with
     * that student's books.
     */
    public static class PictureBookBean {

        /**
         * An int, so it reads 0 when the value was never set.
         */
        public int studentUserId;

        public List<BooksBean> books;

        public int getStudentUserId() {
            return studentUserId;
        }

        public void setStudentUserId(int studentUserId) {
            this.studentUserId = studentUserId;
        }

        public List<BooksBean> getBooks() {
            return books;
        }

        public void setBooks(List<BooksBean> books) {
            this.books = books;
        }

        /**
         * One book entry; grade and term are Strings, and image is kept as a String with no format
         * checked here.
         */
        public static class BooksBean {
            public int bookId;
            public String bookName;
            public String image;
            public String grade;
            public String term;

            public int getBookId() {
                return bookId;
            }

            public void setBookId(int bookId) {
                this.bookId = bookId;
            }

            public String getBookName() {
                return bookName;
            }

            public void setBookName(String bookName) {
                this.bookName = bookName;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getGrade() {
                return grade;
            }

            public void setGrade(String grade) {
                this.grade = grade;
            }

            public String getTerm() {
                return term;
            }

            public void setTerm(String term) {
                this.term = term;
            }
        }
    }

    /**
     * A titled group of module entries; list stays null until set.
     */
    public static class ModulesPartBean {

        public String title;

        public List<ListBean> list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One module entry: names, code, type and description as Strings, plus sizes and a user
         * count as ints that read 0 when unset.
         */
        public static class ListBean {
            /**
             * Separate version Strings for each platform; nothing here compares or parses them.
             */
            public String androidVersion;
            public String iosVersion;
            public String moduleName;
            public String moduleCode;
            public int layoutWidth;
            public String moduleType;
            /**
             * A count held as int, 0 when unset.
             */
            public int usedUserCount;
            /**
             * Width and height of bgImage as ints; both read 0 when absent, so a ratio from them,
             * such as 750 over 300 giving 2.5, needs a nonzero height first.
             */
            public int bgImageWidth;
            public String moduleDes;
            public String bgImage;
            public int bgImageHeight;

            public String getAndroidVersion() {
                return androidVersion;
            }

            public void setAndroidVersion(String androidVersion) {
                this.androidVersion = androidVersion;
            }

            public String getIosVersion() {
                return iosVersion;
            }

            public void setIosVersion(String iosVersion) {
                this.iosVersion = iosVersion;
            }

            public String getModuleName() {
                return moduleName;
            }

            public void setModuleName(String moduleName) {
                this.moduleName = moduleName;
            }

            public String getModuleCode() {
                return moduleCode;
            }

            public void setModuleCode(String moduleCode) {
                this.moduleCode = moduleCode;
            }

            public int getLayoutWidth() {
                return layoutWidth;
            }

            public void setLayoutWidth(int layoutWidth) {
                this.layoutWidth = layoutWidth;
            }

            public String getModuleType() {
                return moduleType;
            }

            public void setModuleType(String moduleType) {
                this.moduleType = moduleType;
            }

            public int getUsedUserCount() {
                return usedUserCount;
            }

            public void setUsedUserCount(int usedUserCount) {
                this.usedUserCount = usedUserCount;
            }

            public int getBgImageWidth() {
                return bgImageWidth;
            }

            public void setBgImageWidth(int bgImageWidth) {
                this.bgImageWidth = bgImageWidth;
            }

            public String getModuleDes() {
                return moduleDes;
            }

            public void setModuleDes(String moduleDes) {
                this.moduleDes = moduleDes;
            }

            public String getBgImage() {
                return bgImage;
            }

            public void setBgImage(String bgImage) {
                this.bgImage = bgImage;
            }

            public int getBgImageHeight() {
                return bgImageHeight;
            }

            public void setBgImageHeight(int bgImageHeight) {
                this.bgImageHeight = bgImageHeight;
            }
        }
    }

    /**
     * One entry of topAdvertise; advertiseId is an int and the codes, url and image are Strings.
     */
    public static class TopAdvertiseBean {

        public int advertiseId;
        public String name;
        public String image;
        public String advertiseCode;
        /**
         * Present only in top ads; a middle ad has no field for it.
         */
        public String moduleCode;
        public String url;
        /**
         * miniProgramCode is a String next to url; this class does not choose between them.
         */
        public String miniProgramCode;

        public int getAdvertiseId() {
            return advertiseId;
        }

        public void setAdvertiseId(int advertiseId) {
            this.advertiseId = advertiseId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getAdvertiseCode() {
            return advertiseCode;
        }

        public void setAdvertiseCode(String advertiseCode) {
            this.advertiseCode = advertiseCode;
        }

        public String getModuleCode() {
            return moduleCode;
        }

        public void setModuleCode(String moduleCode) {
            this.moduleCode = moduleCode;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMiniProgramCode() {
            return miniProgramCode;
        }

        public void setMiniProgramCode(String miniProgramCode) {
            this.miniProgramCode = miniProgramCode;
        }
    }

    /**
     * One entry of middleAdvertise; same fields as the top ad except moduleCode, so code moving an
     * ad between the lists must drop or map that field.
     */
    public static class MiddleAdvertiseBean {

        public int advertiseId;
        public String name;
        public String image;
        public String advertiseCode;
        public String url;
        /**
         * Null until set, like every String field in these ad beans.
         */
        public String miniProgramCode;

        public int getAdvertiseId() {
            return advertiseId;
        }

        public void setAdvertiseId(int advertiseId) {
            this.advertiseId = advertiseId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getAdvertiseCode() {
            return advertiseCode;
        }

        public void setAdvertiseCode(String advertiseCode) {
            this.advertiseCode = advertiseCode;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMiniProgramCode() {
            return miniProgramCode;
        }

        /**
         * Stores the reference as given, with no trimming or validation.
         */
        public void setMiniProgramCode(String miniProgramCode) {
            this.miniProgramCode = miniProgramCode;
        }
    }
}
