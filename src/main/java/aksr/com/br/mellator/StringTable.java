/*
 * Holds a fixed lookup table of sixteen opaque string values keyed "all0" through "all15", exposed
 * as one public static map that other code reads by key.
 */
package aksr.com.br.mellator;

import java.util.HashMap;
import java.util.Map;

public final class StringTable {
   /**
    * Filled by the instance initializer of an anonymous HashMap subclass, so all sixteen entries
    * exist once the class is initialized; the map itself stays mutable.
    */
   public static final Map<String, String> entries = new HashMap<String, String>() {
      {
         this.put("all0", "CJwNCdCWwYdfGpQUcu6MCg==");
         this.put("all1", "3aMo9nQOTTs=");
         this.put("all2", "uo6vZYkrgKtRcjJt5CBHAkYRlCIQDfGh");
         this.put("all3", "FRWgZuJsjrY=");
         this.put("all4", "IQRCSeoN+f1jOpK9nmE47A==");
         this.put("all5", "YEmKT15ZiMg=");
         this.put("all6", "zf3yDLv3axYqJZi5gt1JE/a/siXu23GP");
         this.put("all7", "zHUI0Hj36j0=");
         this.put("all8", "WN6CDIifd3jCeq8BJ8FX+w==");
         this.put("all9", "44gsPnegHp8=");
         this.put("all10", "G4GYutlcsGV3M9eHpG8mtfeUeodt4ux4");
         this.put("all11", "JDvjTk3z/gw=");
         this.put("all12", "6JiDiDkrPu8b76eP6NCHYQ==");
         this.put("all13", "YHNBSC1M+VE=");
         this.put("all14", "818JG7RKM3kaHvz6vNjdg7cPGMyiUrrx");
         this.put("all15", "1NhREkeVSpg=");
      }
   };
}
