/*
 * Holds the settings that pair a local SQL table with a model class for syncing with an API: the
 * table name, the class, an extra parameter string and how many records to fetch. The four
 * constructors differ only in which values they take from the caller. Any value not passed in gets
 * a default: an empty Parameter and a Range of 100.
 */
package com.belvara.xoom.models;

/**Banyak model yang disimpan di tabel SQL lalu disinkronkan dengan API. Untuk melakukan
 hal tersebut, Anda harus memasangkan menggunakan template khusus bagi sinkronisasi
 tersebut agar proses penambah record dan tabel SQL dapat dipetakan dengan baik sesuai
 dengan template yang Anda atur*/
public class SyncTemplate {
    /**\brief String Parameter*/
    public String Parameter;
    /**
     * \brief Jumlah data yg diambil dari API untuk disimpan ke tabel SQL lokal
     */
    public int Range;
    /**
     * \brief String nama table SQL
     */
    public String TableName;

    /**
     * A raw Class, so any class can be passed, and nothing here checks that it matches TableName.
     */
    public Class ClassModel;

    /**
     * \brief Pengisian variabel, referensi ke variabel class
     *
     * @param tableName  String nama table SQL
     * @param classModel Class untuk CREATE TABLE dan di API stream, di DB jadi dipake untuk mapping insert/update ke DB
     */
    public SyncTemplate(String tableName, Class classModel) {
        //nilai default Parameter adalah empty string dan range 100
        Parameter = "";
        Range = 100;

        //isinya dari parameter
        TableName = tableName;
        ClassModel = classModel;
    }
    /**
     * \brief Pengisian variabel, referensi ke variabel class
     *
     * @param tableName  String nama table SQL
     * @param classModel Class untuk CREATE TABLE dan di API stream, di DB jadi dipake untuk mapping insert/update ke DB
     * @param range Range untuk fetch di API
     */
    public SyncTemplate(String tableName, Class classModel, int range) {
        //karena Parameter nilai default-nya adalah empty string maka kita set disini
        Parameter = "";

        //isinya dari parameter
        TableName = tableName;
        ClassModel = classModel;
        // Stored as given, with no check against zero or negative values.
        Range = range;
    }

    /**
     * Null arguments are stored as they are, since none of the constructors check them.
     */
    public SyncTemplate(String tableName, Class classModel, String parameter) {
        //nilai default range adalah 100, jadi karena di parameter nya nggk ada, di set disini deh
        Range = 100;

        //isinya dari parameter
        TableName = tableName;
        ClassModel = classModel;
        Parameter = parameter;
    }

    /**
     * The only constructor with no defaults; every field comes straight from the arguments.
     */
    public SyncTemplate(String tableName, Class classModel, String parameter, int range) {
        //isinya dari parameter
        TableName = tableName;
        ClassModel = classModel;
        Parameter = parameter;
        Range = range;
    }
}
