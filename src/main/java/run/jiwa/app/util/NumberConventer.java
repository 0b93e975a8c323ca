/*
 * Converts positive integers of up to five digits into Chinese numeral text. ToCH branches on the
 * digit count: it writes the leading digit with its place word, adds 零 when the remainder skips a
 * place, then recurses on the remainder. GetCH maps the single digits 1 to 9 to characters.
 * ToConvtZH wraps ToCH with a special case for 10.
 */
package run.jiwa.app.util;

public class NumberConventer {

    public static String ToConvtZH(Integer intnum) {
        String ret = ToCH(intnum);

        if (intnum == 10) {
            return "十";
        }

        return ret;
    }

    /**
     * Returns an empty string for 0 and for any value outside 1 to 9. This is why a zero remainder
     * adds nothing when ToCH recurses.
     */
    private static String GetCH(int num) {
        String ret = "";

        switch (num) {
            case 1:
                ret = "一";
                break;
            case 2:
                ret = "二";
                break;
            case 3:
                ret = "三";
                break;
            case 4:
                ret = "四";
                break;
            case 5:
                ret = "五";
                break;
            case 6:
                ret = "六";
                break;
            case 7:
                ret = "七";
                break;
            case 8:
                ret = "八";
                break;
            case 9:
                ret = "九";
                break;
        }

        return ret;
    }

    public static String ToCH(Integer intnum) {
        String ret = "";

        String strnum = intnum.toString();

        int len = strnum.length();

        if (len == 1) {
            return GetCH(intnum);
        } else if (strnum.length() == 2) {// 十以上两位
            String StrLeft = strnum.substring(0, 1);

            // A leading digit of 1 writes just 十, so 15 becomes 十五. Otherwise the tens digit comes
            // first, so 25 becomes 二十五, and 20 becomes 二十 because ToCH(0) is empty.
            if (StrLeft == "1") {
                ret += "十";
            } else if (intnum / 10 == 1) {
                ret += "十";
            } else {
                ret += GetCH(intnum / 10);
                ret += "十";
            }

            ret += ToCH(intnum % 10);
        } else if (strnum.length() == 3) {// 百以上三位
            String StrLeft = GetCH(intnum / 100);
            StrLeft += "百";

            // 零 is added when the remainder is nonzero but has fewer digits than the place below.
            // For example, 105 gives 一百 + 零 + 五 = 一百零五, while 110 gives 一百 + ToCH(10) = 一百十.
            if (String.valueOf(intnum % 100).length() < 2 && intnum % 100 != 0) {
                StrLeft += "零";
            }

            ret += StrLeft;

            ret += ToCH(intnum % 100);

        } else if (strnum.length() == 4) {// 千以上四位
            String StrLeft = GetCH(intnum / 1000);
            StrLeft += "千";
            // The same rule applies one place up: 1005 leaves a remainder of 5, which has one
            // digit, so the result is 一千零五.
            if (String.valueOf(intnum % 1000).length() < 3 && intnum % 1000 != 0) {
                StrLeft += "零";
            }
            ret += StrLeft;

            ret += ToCH(intnum % 1000);

        } else if (strnum.length() == 5) {// 万以上五位
            String StrLeft = GetCH(intnum / 10000);
            StrLeft += "万";

            if (String.valueOf(intnum % 10000).length() < 4 && intnum % 10000 != 0) {
                StrLeft += "零";
            }

            ret += StrLeft;

            ret += ToCH(intnum % 10000);

        }

        // Inputs of six or more digits match no branch and return an empty string.
        return ret;
    }

    /**
     * Prints 一, 二十五, 十 and 十五 for the four sample values.
     */
    public static void main(String[] args) {
        String result;
        result = ToConvtZH(1);
        System.out.println(result);
        result = ToConvtZH(25);
        System.out.println(result);
        result = ToConvtZH(10);
        System.out.println(result);
        result = ToConvtZH(15);
        System.out.println(result);
    }

}
