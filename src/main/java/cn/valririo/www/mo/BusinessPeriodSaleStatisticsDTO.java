/*
 * Carries the payload for a business-period sales statistics printout as nested mutable beans with
 * no logic of their own. The root pairs printData, which is the content, with printSet, which
 * holds a fields list and a sort string. printData holds a header with the reporting window and a
 * grouping key, a list of named business-time ranges, and summaryList, where each entry groups row
 * objects under one dateTime. Every value, amounts and counts included, is kept as a String, so
 * any arithmetic or numeric ordering needs parsing first.
 */
package cn.valririo.www.mo;

import java.util.List;

public class BusinessPeriodSaleStatisticsDTO {

    /**
     * Both parts start as null and nothing here builds defaults, so a reader must check each one
     * before use.
     */
    private PrintDataDTO printData;
    private PrintSetDTO printSet;

    public PrintDataDTO getPrintData() {
        return printData;
    }

    public PrintSetDTO getPrintSet() {
        return printSet;
    }

    public void setPrintData(PrintDataDTO printData) {
        this.printData = printData;
    }

    public void setPrintSet(PrintSetDTO printSet) {
        this.printSet = printSet;
    }

    public static class PrintDataDTO {

        /**
         * The lists and the header start as null rather than empty; a payload that lacks a key
         * leaves the matching field null.
         */
        private List<BusinesstimeListDTO> businesstimeList;
        private HeaderDTO header;
        private List<SummaryListDTO> summaryList;

        public List<BusinesstimeListDTO> getBusinesstimeList() {
            return businesstimeList;
        }

        public HeaderDTO getHeader() {
            return header;
        }

        public List<SummaryListDTO> getSummaryList() {
            return summaryList;
        }

        public void setBusinesstimeList(List<BusinesstimeListDTO> businesstimeList) {
            this.businesstimeList = businesstimeList;
        }

        public void setHeader(HeaderDTO header) {
            this.header = header;
        }

        public void setSummaryList(List<SummaryListDTO> summaryList) {
            this.summaryList = summaryList;
        }

        /**
         * One named range; range is a free String that nothing here parses, so its format is set
         * entirely by whoever fills it.
         */
        public static class BusinesstimeListDTO {

            private String name;
            private String range;

            public String getName() {
                return name;
            }

            public String getRange() {
                return range;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setRange(String range) {
                this.range = range;
            }
        }

        /**
         * The window bounds and groupBy are plain Strings; this class neither parses the times nor
         * restricts groupBy to any set of values.
         */
        public static class HeaderDTO {

            private String beginDateTime;
            private String endDateTime;
            private String groupBy;

            public String getBeginDateTime() {
                return beginDateTime;
            }

            public String getEndDateTime() {
                return endDateTime;
            }

            public String getGroupBy() {
                return groupBy;
            }

            public void setBeginDateTime(String beginDateTime) {
                this.beginDateTime = beginDateTime;
            }

            public void setEndDateTime(String endDateTime) {
                this.endDateTime = endDateTime;
            }

            public void setGroupBy(String groupBy) {
                this.groupBy = groupBy;
            }
        }

        /**
         * Groups rows under one dateTime; each ListDTO also carries its own datetime, and nothing
         * here keeps the two in agreement.
         */
        public static class SummaryListDTO {

            private String dateTime;
            private List<ListDTO> list;

            public String getDateTime() {
                return dateTime;
            }

            public List<ListDTO> getList() {
                return list;
            }

            public void setDateTime(String dateTime) {
                this.dateTime = dateTime;
            }

            public void setList(List<ListDTO> list) {
                this.list = list;
            }

            public static class ListDTO {

                private String datetime;
                private String name;
                /**
                 * The amounts and ticketNum are Strings, so summing rows needs new BigDecimal or
                 * Integer.parseInt, both of which throw NumberFormatException on blank or
                 * malformed text.
                 */
                private String realAmount;
                private String saleAmount;
                private String ticketNum;

                public String getDatetime() {
                    return datetime;
                }

                public String getName() {
                    return name;
                }

                public String getRealAmount() {
                    return realAmount;
                }

                public String getSaleAmount() {
                    return saleAmount;
                }

                public String getTicketNum() {
                    return ticketNum;
                }

                public void setDatetime(String datetime) {
                    this.datetime = datetime;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setRealAmount(String realAmount) {
                    this.realAmount = realAmount;
                }

                public void setSaleAmount(String saleAmount) {
                    this.saleAmount = saleAmount;
                }

                public void setTicketNum(String ticketNum) {
                    this.ticketNum = ticketNum;
                }
            }
        }
    }

    public static class PrintSetDTO {

        /**
         * fields is a list of names and sort is a String; this class neither validates them nor
         * links them to the ListDTO properties.
         */
        private List<String> fields;
        private String sort;

        public List<String> getFields() {
            return fields;
        }

        public String getSort() {
            return sort;
        }

        public void setFields(List<String> fields) {
            this.fields = fields;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }
    }
}
