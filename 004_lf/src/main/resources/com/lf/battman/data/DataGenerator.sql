# SQL texts of DataGenerator (com.lf.commons.db.SqlTexts format)
CUSTOMER=SELECT * FROM %CUSTOMER% WHERE 1 = 0
DELETE=DELETE FROM %table%
