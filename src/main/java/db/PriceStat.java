package db;

/**
 * How often one floor price was selected and how often it failed.
 */
public class PriceStat {

    public int price;

    public int selectCount;

    public int failCount;

    public int raiseCount;

    public int lowerCount;

    public int weight;

    public PriceStat(int price, int selectCount, int failCount, int raiseCount, int lowerCount, int weight) {
        this.price = price;
        this.selectCount = selectCount;
        this.failCount = failCount;
        this.raiseCount = raiseCount;
        this.lowerCount = lowerCount;
        this.weight = weight;
    }
}
