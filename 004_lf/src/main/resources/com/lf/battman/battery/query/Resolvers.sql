# SQL texts of Resolvers (com.lf.commons.db.SqlTexts format)
QUERY_USER_ALL=SELECT * FROM %SYSUSER% WHERE USROWSTATE IN (%rowstates%)
