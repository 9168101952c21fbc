/*
 * Converts an ad's revenue with its country's rate from the game config's warrior_ecpm_rates,
 * written as "country:rate" and separated by ';'. A country without a rate keeps the revenue.
 */
package com.talviria.ltv;

import com.talviria.core.WarriorGame;

public class WarriorLtvAndEcpm {

    private static WarriorLtvAndEcpm m_Inst = null;

    public static WarriorLtvAndEcpm getInstance(){
        if(m_Inst == null){
            m_Inst = new WarriorLtvAndEcpm();
        }
        return m_Inst;
    }

    public double getEcpmToDouble(double revenue, String countryCode){
        return revenue * getCountryRate(countryCode);
    }

    public String getEcpm(double revenue, String countryCode){
        return String.valueOf(getEcpmToDouble(revenue, countryCode));
    }

    private double getCountryRate(String countryCode){
        for (String item : WarriorGame.getInstance().getGameConfig("warrior_ecpm_rates").split(";")) {
            String[] fields = item.split(":");
            if (fields.length == 2 && fields[0].equalsIgnoreCase(countryCode)) {
                return Double.parseDouble(fields[1]);
            }
        }
        return 1;
    }
}
