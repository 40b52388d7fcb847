package cn.valririo.www.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

import app.startup.AppConfig;

/**
 * Weights and weight prices shown in the store's weighing unit (AppConfig.weighingUnitText when
 * AppConfig.weighingUnitType > 0) instead of the product's unit.
 */
public class UnitUtil {

    /** Grams in one of the unit, 0 when the unit is no weight unit. */
    private static int grams(String unitName) {
        if (unitName == null) {
            return 0;
        }
        switch (unitName.trim().toLowerCase()) {
            case "kg":
            case "千克":
            case "公斤":
                return 1000;
            case "斤":
                return 500;
            case "两":
                return 50;
            case "g":
            case "克":
                return 1;
            default:
                return 0;
        }
    }

    /** The weighing unit's grams, 0 when the store shows the products' own units. */
    private static int weighingUnitGrams() {
        return AppConfig.weighingUnitType > 0 ? grams(AppConfig.weighingUnitText) : 0;
    }

    /** The price per baseUnitName as the price per weighing unit (two decimals, half up). */
    public static BigDecimal convertPrice(String baseUnitName, BigDecimal price) {
        int from = grams(baseUnitName);
        int to = weighingUnitGrams();
        if (price == null || from == 0 || to == 0) {
            return price;
        }
        return price.multiply(BigDecimal.valueOf(to)).divide(BigDecimal.valueOf(from), 2, RoundingMode.HALF_UP);
    }

    /**
     * The quantity in unitName; with toWeighingUnit, a weight is given in the weighing unit (three
     * decimals, half up). Null gives 0.
     */
    public static BigDecimal formatQuantity(String unitName, BigDecimal qty, boolean toWeighingUnit) {
        if (qty == null) {
            return BigDecimal.ZERO;
        }
        int from = grams(unitName);
        int to = weighingUnitGrams();
        if (!toWeighingUnit || from == 0 || to == 0) {
            return qty;
        }
        return qty.multiply(BigDecimal.valueOf(from)).divide(BigDecimal.valueOf(to), 3, RoundingMode.HALF_UP);
    }
}
