package ru.tordalia.lanrano.model.shtraf;

import java.util.List;

public class FinesResponse {

    private int Code;
    private int CountNotPayed; // Кол-во неоплаченных штрафов
    /**
     * This name starts with a Cyrillic С, not a Latin C. Renaming it or matching it by name must
     * keep that letter.
     */
    private int СountPayed; // Кол-во оплаченных штрафов
    private List<FinesItem> DataNotPayed; // Массив штрафов, которые надо оплатить

    public int getCode() {
        return Code;
    }

    public int getCountNotpayed() {
        return CountNotPayed;
    }

    public int getCountPayed() {
        return СountPayed;
    }

    public List<FinesItem> getDataNotpayed() {
        return DataNotPayed;
    }

}
