/*
 * Wraps a loaded license key and reads product and support facts from it. The edition comes from
 * the key's product_type property and counts only when it equals one of the four edition
 * constants; getEdition, getEditionCode and the edition checks all follow that rule. Support level
 * and dates come from a configuration store: getDetails renders them as label and value rows, and
 * isPremiumSupportActive turns them into a yes or no for today. Lookups catch their own exceptions
 * and fall back to null, false or an empty result.
 */
package com.lf.battman.core;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.core.CommonsCore;
import com.lf.commons.i18n.LocaleEntry;
import com.lf.commons.io.FileUtil;
import com.lf.commons.license.BaseLicense;
import com.lf.commons.crypto.KeyManager;
import com.lf.commons.license.LicenseText;
import com.lf.commons.crypto.LicenseKey;
import com.lf.commons.util.ArrayUtil;
import com.lf.commons.util.DateUtils;
import com.lf.commons.util.DelimitedList;
import com.lf.commons.util.ValueTable;

import java.beans.Beans;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.UUID;

public class License extends BaseLicense {
/**
 * Edition type.
 */
   public static final String PERSONAL_EDITION = "Personal Edition";
   public static final String PROFESSIONAL_EDITION = "Professional Edition";
   public static final String ENTERPRISE_EDITION = "Enterprise Edition";
   public static final String DEVELOPMENT_EDITION = "Development Edition";
/**
 * Support level for support agreement.
 */
   public static final String STANDARD_LEVEL = "Standard";
   public static final String PREMIUM_LEVEL = "Premium";

   public License () {
      super();
      // only meant for bean design tools
      if (!Beans.isDesignTime()) throw License.rethrow(new InstantiationException("Do not use this constructor!"));
   }

   public License (String id, Date expiry, String invoiceId, String purchaseId, KeyManager build, LicenseKey software, LicenseKey content) {
      super(id,expiry,invoiceId,purchaseId,build,software,content);
   }

   public boolean isPersonalEdition () {
      String edition = this.getEdition();
      return edition != null && edition.equals(License.PERSONAL_EDITION);
   }

   public boolean isProfessionalEdition () {
      String edition = this.getEdition();
      return edition != null && edition.equals(License.PROFESSIONAL_EDITION);
   }

   public boolean isEnterpriseEdition () {
      String edition = this.getEdition();
      return edition != null && edition.equals(License.ENTERPRISE_EDITION);
   }

   public boolean isDevelopmentEdition () {
      String edition = this.getEdition();
      return edition != null && edition.equals(License.DEVELOPMENT_EDITION);
   }

   public String getEdition () {
      if (this.licenseKey == null) return null;
      try {
         // A missing product_type reads as the empty string, which matches no edition, so the
         // method returns null. An exact value such as "Enterprise Edition" is returned as it
         // stands.
         String edition = this.licenseKey.getProperties().getProperty("product_type","");
         if (edition.equals(License.PERSONAL_EDITION) || edition.equals(License.PROFESSIONAL_EDITION) || edition.equals(License.ENTERPRISE_EDITION) || edition.equals(License.DEVELOPMENT_EDITION)) return edition;
      }
      catch (Exception e) {
         e.printStackTrace();
      }
      return null;
   }

   public String getEditionCode () {
      if (this.licenseKey == null) return null;
      try {
         // Uses the same lookup as getEdition but maps it to a short code: "Enterprise Edition"
         // gives EE and "Personal Edition" gives PE. Any other value gives null.
         String edition = this.licenseKey.getProperties().getProperty("product_type","");
         if (edition.equals(License.PERSONAL_EDITION)) return "PE";
         if (edition.equals(License.PROFESSIONAL_EDITION)) return "PRO";
         if (edition.equals(License.ENTERPRISE_EDITION)) return "EE";
         if (edition.equals(License.DEVELOPMENT_EDITION)) return "DE";
      }
      catch (Exception e) {
         e.printStackTrace();
      }
      return null;
   }

   public Object copy () {
      License l = new License(this.id,this.expiry,this.invoiceId,this.purchaseId,this.build,this.software,this.content);
      // The new object gets the same constructor arguments and then reloads the raw data. A failed
      // load is ignored, so the copy is returned anyway.
      try { l.load(this.rawData); } catch (Exception e) {}
      return (Object)l;
   }

   public boolean isAgreementRequired () {
      // A null key or an unreadable property falls into the catch and the method answers true. An
      // agreement is therefore required unless AGREE_REQUIRED reads false.
      try { return this.licenseKey.getProperties().getBoolean("AGREE_REQUIRED"); } catch (Exception e) { e.printStackTrace(); }
      return true;
   }

   public Object[][] getDetails (ConfigStore config) {
      try {
         // Rows are [label, value] pairs appended one at a time, giving five rows: client ids,
         // client names, support level, support start and support end.
         Object[][] license = new Object[0][2];
         DelimitedList clientIds = new DelimitedList(", ");
         DelimitedList clientNames = new DelimitedList(", ");
         ValueTable clientConfig = this.getClientConfig();
         Enumeration keys = clientConfig.keys();
         while (keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            clientIds.add(key);
            clientNames.add((String)clientConfig.get(key));
         }
         license = (Object[][])ArrayUtil.append(license,new Object[]{AppCore.getText(this.getClass(),"CONFIG_CLIENT_IDS"),clientIds.toString()});
         license = (Object[][])ArrayUtil.append(license,new Object[]{AppCore.getText(this.getClass(),"CONFIG_CLIENT_NAMES"),clientNames.toString()});
         // An absent level shows as the text null through String.valueOf, while an absent start or
         // end date shows the unlimited text from BaseLicense.
         String supportLevel = (String)config.get("SUPPORT_LEVEL",String.class,null);
         license = (Object[][])ArrayUtil.append(license,new Object[]{AppCore.getText(this.getClass(),"CONFIG_SUPPORT_LEVEL"),String.valueOf(supportLevel)});
         String supportFrom = (String)config.get("SUPPORT_FROM",String.class,null);
         license = (Object[][])ArrayUtil.append(license,new Object[]{AppCore.getText(this.getClass(),"CONFIG_SUPPORT_FROM"),supportFrom != null ? supportFrom : CommonsCore.getText(BaseLicense.class,"CONFIG_TEXT_UNLIMITED")});
         String supportUntil = (String)config.get("SUPPORT_UNTIL",String.class,null);
         license = (Object[][])ArrayUtil.append(license,new Object[]{AppCore.getText(this.getClass(),"CONFIG_SUPPORT_UNTIL"),supportUntil != null ? supportUntil : CommonsCore.getText(BaseLicense.class,"CONFIG_TEXT_UNLIMITED")});
         return license;
      }
      catch (Exception e) {
         e.printStackTrace();
      }
      // Any exception, such as a failure in getText or in the config store, discards the partial
      // rows and returns null.
      return (Object[][])null;
   }

   public boolean isPremiumSupportActive () {
      try {
         ConfigStore config = this.getConfig();
         Date date = DateUtils.truncate(new Date());
         // The level must equal Premium exactly; a missing level reads as empty and fails this
         // test.
         if (!((String)config.get("SUPPORT_LEVEL",String.class,"")).equals(License.PREMIUM_LEVEL)) return false;
         String fromDate = (String)config.get("SUPPORT_FROM",String.class,"");
         String untilDate = (String)config.get("SUPPORT_UNTIL",String.class,"");
         // Dates use yyyy-MM-dd, and an empty bound is left open. The checks reject today only
         // when it is earlier than from or later than until, so equal times count as active. A
         // date that fails to parse ends in the catch and returns false.
         if (fromDate.length() > 0) {
            Date from = new SimpleDateFormat("yyyy-MM-dd").parse(fromDate);
            if (date.getTime() < from.getTime()) return false;
         }
         if (untilDate.length() > 0) {
            Date until = new SimpleDateFormat("yyyy-MM-dd").parse(untilDate);
            if (date.getTime() > until.getTime()) return false;
         }
         return true;
      }
      catch (Exception e) {
         e.printStackTrace();
      }
      return false;
   }

   @Override
   public LicenseText[] getLicenseTexts () {
      // Texts embedded in the key take priority. Only when there are none is the application's
      // license text file read as UTF-8 and wrapped as a single text for the current locale. If
      // that read fails, the original null or empty array is returned.
      LicenseText[] license = this.licenseKey != null ? this.licenseKey.getTexts() : (LicenseText[])null;
      if (license == null || license.length == 0) {
         try {
            AppCore core = AppCore.getInstance();
            LocaleEntry locale = core.getLocale();
            byte[] rb = FileUtil.read(core.getLicenseText());
            return new LicenseText[]{new LicenseText("",locale,new String(rb,"UTF-8"))};
         }
         catch (Exception e) {
            return license;
         }
      }
      return license;
   }
   
   /**
    * Returns client configuration data.
    */
   public ValueTable getClientConfig () {
      ValueTable config = new ValueTable(0);
      try {
         // Both properties are split on every comma without trimming, so a list written with ", "
         // leaves a leading space on later items. Ids and names pair by position: extra names are
         // ignored, and fewer names than ids throws inside the loop, which the catch below
         // absorbs, keeping the pairs already added.
         String[] ids = ((String)this.licenseKey.getProperties().getValue("CONFIG_CLIENT_IDS",String.class)).split("([,])");
         System.out.println("ids=" + ids.length);
         String[] names = ((String)this.licenseKey.getProperties().getValue("CONFIG_CLIENT_NAMES",String.class)).split("([,])");
         System.out.println("names=" + names.length);
         for (int i = 0; i < ids.length; i++) {
            config.put(ids[i],names[i]);
         }
      }
      catch (Exception e) {
         e.printStackTrace();
      }      
      return config;
   }

   /**
    * Prints a random UUID and exits; no license object is involved.
    */
   public static void main (String[] args) {
      System.out.println(UUID.randomUUID().toString());
      System.exit(0);
   }

   /**
    * The unchecked cast to T is erased, so any Throwable, checked or not, is thrown without the
    * caller declaring it. The RuntimeException return type only lets callers write throw
    * rethrow(...) so that the compiler treats the statement as ending there.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow (Throwable thrown) throws T {
      throw (T)thrown;
   }
}
