/*
 * Answers license-gated feature checks for the dialog cache by asking the host for its license.
 * Feature id 1 is the only id that can ever return true.
 */
package com.lf.battman.core;

import com.lf.commons.license.LicenseAware;

class EditionFeatureChecker implements LicenseAware {

   final AppCore host;
   final DialogCache owner;

   EditionFeatureChecker (DialogCache owner, AppCore host) {
      this.owner = owner;
      this.host = host;
   }

   public boolean isAllowed (int id, Object ... args) {
      boolean result = false;
      if (id == 1) {
         try {                    
            License l = this.host.getLicenseInfo();
            // A personal edition, no edition or any exception leaves the result false.
            result = l.isProfessionalEdition() || l.isEnterpriseEdition() || l.isDevelopmentEdition();
         }
         catch (Exception e) {
            e.printStackTrace();            
         }
      }
      return result;
   }
}
