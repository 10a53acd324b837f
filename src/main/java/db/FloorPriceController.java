package db;

/**
 * Steps one placement's floor price up or down, and picks the price that earned best.
 */
public interface FloorPriceController {

    String getPriceText();

    void raisePrice();

    void selectPrice();

    void lowerPrice();

    int getFillRate();
}
