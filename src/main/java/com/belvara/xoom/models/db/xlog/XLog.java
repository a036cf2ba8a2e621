/*
 * Plain data model for one change-log entry. It holds tag, class, state, message, code and package
 * text, plus which columns of a row changed, which primary key they belong to, and the row's
 * state.
 */
package com.belvara.xoom.models.db.xlog;

import com.belvara.xoom.annotations.PK;

public class XLog {
    /**
     * \brief Log Tag
     */
    public String LTag;
    /**
     * \brief Log Class, class yg bersangkutan
     */
    public String LClass;
    /**
     * \brief Log State, apapun dah catetlah disini
     */
    public String LState;
    /**
     * \brief Log Message, keterangan error
     */
    public String LMessage;

    /**
     * \brief Log Code, sandi error, opsional
     */
    public String LCode;

    /**
     * \brief Log Package, nama dari package, opsional deh masukin ajah...
     */
    public String LPackage;

    ///Primary Key
    @PK
    /**
     * \brief ID log
     */
    public String ID;

    @PK
    /**
     * \brief Timestamp time
     */
    public long LTime;

    /**
     * \brief Kolom pada tabel pada string CSV
     */
    public String FieldChanged;

    /**
     * \brief Special untuk ditrace di model ini PK-nya apa
     */
    public String PrimaryChanged;

    /**
     * \brief Khusus untuk pantau status baris
     */
    public String RowState;
}
