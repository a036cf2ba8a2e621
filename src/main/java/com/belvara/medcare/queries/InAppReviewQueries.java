/*
 * Holds one SQLite query that lists each member with a claim in the last six months and no
 * rejected, incomplete or status-less claim on any date.
 */
package com.belvara.medcare.queries;

public class InAppReviewQueries {
    /**
     * ClaimDate is stored as ddMMyyyy, so its substrings are rebuilt as yyyy-mm-dd to compare with
     * the date six months back.
     */
    public static String qGetMember = "SELECT DISTINCT MembershipNumber \n" +
            "FROM ClaimHistoriesHeader\n" +
            "WHERE MembershipNumber NOT IN (\n" +
            "    SELECT MembershipNumber FROM ClaimHistoriesHeader\n" +
            "    WHERE  StatusEN IN('Document Incomplete','Claim Rejected')\n" +
            "OR StatusEn is null\n" +
            ")\n" +
            "AND strftime('%Y-%m-%d', substr(ClaimDate, 5, 4) || '-' || substr(ClaimDate, 3, 2) || '-' || substr(ClaimDate, 1, 2)) >= DATE('now', '-6 months')\n" +
            "ORDER BY MembershipNumber";
}
