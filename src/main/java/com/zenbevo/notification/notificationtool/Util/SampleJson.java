/*
 * Holds fixed sample notification payloads as JSON text, plus one method that builds the same kind
 * of payload as a flat string map. The payloads come in two shapes. Those with IsCustom true (or,
 * for one, no IsCustom key) use a layout of BigView and SmallView objects, each with a background
 * and arrays of positioned text, image and button elements. The others use a flat layout keyed by
 * Chinese field names for icon, title, subtitle, body, image, a top-level action and an optional
 * button array. Nothing here parses or renders the samples. The only logic is getSampleMap, which
 * needs a Context to read one string resource.
 */
package com.zenbevo.notification.notificationtool.Util;

import android.content.Context;

import com.zenbevo.notification.notificationtool.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, so the class carries no per-instance state. The fields are public and
 * non-final, so any code that assigns one changes what every later reader sees.
 */
public class SampleJson {
    /**
     * A custom payload with nothing to draw. BigView is JSON null, and SmallView's Text, Image and
     * Button are JSON null too. SmallView's Bg, however, is the quoted four-letter string "null",
     * not JSON null. A parser therefore hands back a non-null string for Bg and null for the other
     * three keys, so code reading it must cope with both kinds of empty.
     */
    public static String m_allNull =
            "{\n" +
            "\"IsCustom\":true,\n" +
            "\"BigView\":null,\n" +
            "\"SmallView\":{\n" +
            "    \"Bg\": \"null\",\n" +
            "    \"Text\": null,\n" +
            "    \"Image\":null,\n" +
            "    \"Button\":null\n"+
            "}\n" +
            "}";

    /**
     * A flat-layout payload with only the icon, notification title, image, title and body keys. It
     * has no action object and no button array. IsCustom is the string "false" rather than a
     * boolean, so a reader that asks for a boolean must accept a quoted value. The text starts
     * with a space, which JSON parsers skip as whitespace.
     */
    public static String m_strDeflute = " {\"IsCustom\":\"false\",\"內容\":\"天下武功唯快不破?百萬星幣慢了就沒了，在全平台先搶先贏\",\"圖檔\":\"https://www.import.io/wp-content/uploads/2018/04/Rocket-icon-blue-1.png\",\"標題\":\"金蛋出現嚕，快來比手速喔~\",\"通知圖示\":\"https://www.import.io/wp-content/uploads/2018/04/Rocket-icon-blue-1.png\",\"通知標題\":\"【敲彩蛋】活動訊息\"}";
    /**
     * A flat-layout payload with no IsCustom key at all, an empty button array and a top-level
     * action whose action code is 0. Its image, icon and notification-title fields are empty
     * strings, not missing keys. It ends with a trailing space after the closing brace.
     */
    public static String m_strSampleJsonNoBtn = "{\"內容\":\"安安1\",\"動作\":{\"APP參數\":\"\",\"GET參數\":\"\",\"POST參數\":\"\",\"動作\":0},\"圖檔\":\"\",\"按鈕\":[],\"標題\":\"安安\",\"通知圖示\":\"\",\"通知標題\":\"\"} ";
    /**
     * A flat-layout payload with IsCustom as a real boolean false and every field filled in. The
     * top-level action uses code 2. The two buttons carry codes 0 and 1, and only the code-1
     * button sets its GET parameter, to a web address. The body text is long enough to test
     * wrapping or truncation of the content line.
     */
    public static String m_strSampleJsonHaveBtn =
            "{\n" +
            "\"IsCustom\":false,\n" +
            "    \"通知圖示\": \"https://lh3.googleusercontent.com/nydFCWLftx2ErzH_qp3y3Q5I9Q7PLo1edz-HW527YLj-zR3_uth69At-bll-4R7-lQ\",\n" +
            "    \"通知標題\": \"我是大標題\",\n" +
            "    \"圖檔\": \"https://lh3.googleusercontent.com/nydFCWLftx2ErzH_qp3y3Q5I9Q7PLo1edz-HW527YLj-zR3_uth69At-bll-4R7-lQ\",\n" +
            "    \"標題\": \"我是小標題\",\n" +
            "    \"內容\": \"閃電狼（英語：Flash Wolves，縮寫：FW），為台灣的一支職業電子競技隊伍，母企業是範例集團。最初最最jgiorejgiojeriojgoierjiogjergjrejhjeroihjoieohoierohnoerh\",\n" +
            "    \"動作\": {\n" +
            "        \"動作\": 2,\n" +
            "        \"APP參數\": \"\",\n" +
            "        \"GET參數\": \"\",\n" +
            "        \"POST參數\": \"\"\n" +
            "    },\n" +
            "    \"按鈕\": \n" +
            "    [\n" +
            "        {\n" +
            "            \"標題\": \"開啟app\",\n" +
            "            \"動作\": {\n" +
            "                \"動作\": 0,\n" +
            "                \"APP參數\": \"\",\n" +
            "                \"GET參數\": \"\",\n" +
            "                \"POST參數\": \"\"\n" +
            "            }\n" +
            "        },\n" +
            "        {\n" +
            "            \"標題\": \"開啟web\",\n" +
            "            \"動作\": {\n" +
            "                \"動作\": 1,\n" +
            "                \"APP參數\": \"\",\n" +
            "                \"GET參數\": \"http://www.company.example/\",\n" +
            "                \"POST參數\": \"\"\n" +
            "            }\n" +
            "        }\n" +
            "    ]\n" +
            "}";

    /**
     * A custom payload that fills both views. Element fields such as Size, X, Y, width and height
     * are quoted strings, for example "324" and "50". Inside Action, ActionType is a bare number,
     * so a reader needs string-to-number conversion for the first group only. The button Action
     * object uses English keys (ActionType, APPData, WebGET, WebPOST), where the flat layout uses
     * Chinese keys. BigView holds two texts, two images and two buttons with ActionType 0 and 1.
     * SmallView holds two texts, one image and a Button array containing only whitespace, which
     * parses as empty. Some Content lines are indented with a tab, which is still valid JSON
     * whitespace.
     */
    public static String m_strSampleFreeUI =
            "{\n" +
            "\"IsCustom\":true,\n" +
            "\"BigView\":{\n" +
            "    \"Bg\": \"https://lh3.googleusercontent.com/nydFCWLftx2ErzH_qp3y3Q5I9Q7PLo1edz-HW527YLj-zR3_uth69At-bll-4R7-lQ\",\n" +
            "    \"Text\": \n" +
            "    [\n" +
            "        {\n" +
            "            \"Type\": \"1\",\n" +
            "            \"Size\": \"14\",\n" +
            "            \"Color\": \"#FFFFFF\",\n" +
            "\t    \"Content\": \"我是標題喔喔\",\n" +
            "            \"X\": \"324\",\n" +
            "            \"Y\": \"50\",\n" +
            "            \"width\": \"750\",\n" +
            "            \"height\": \"50\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"Type\": \"0\",\n" +
            "            \"Size\": \"12\",\n" +
            "            \"Color\": \"#FFFFFF\",\n" +
            "\t    \"Content\": \"我是內容喔喔\",\n" +
            "            \"X\": \"324\",\n" +
            "            \"Y\": \"100\",\n" +
            "            \"width\": \"750\",\n" +
            "            \"height\": \"50\"\n" +
            "        }\n" +
            "    ],\n" +
            "    \"Image\": \n" +
            "    [\n" +
            "        {\n" +
            "            \"url\": \"https://lh3.googleusercontent.com/nydFCWLftx2ErzH_qp3y3Q5I9Q7PLo1edz-HW527YLj-zR3_uth69At-bll-4R7-lQ\",\n" +
            "            \"X\": \"200\",\n" +
            "            \"Y\": \"200\",\n" +
            "            \"width\": \"700\",\n" +
            "            \"height\": \"390\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"url\": \"https://lh3.googleusercontent.com/nydFCWLftx2ErzH_qp3y3Q5I9Q7PLo1edz-HW527YLj-zR3_uth69At-bll-4R7-lQ\",\n" +
            "            \"X\": \"0\",\n" +
            "            \"Y\": \"0\",\n" +
            "            \"width\": \"100\",\n" +
            "            \"height\": \"100\"\n" +
            "        }\n" +
            "    ],\n" +
            "    \"Button\": \n" +
            "    [\n" +
            "        {\n" +
            "            \"Size\": \"12\",\n" +
            "\t    \"Content\": \"開app\",\n" +
            "            \"X\": \"180\",\n" +
            "            \"Y\": \"600\",\n" +
            "            \"width\": \"200\",\n" +
            "            \"height\": \"100\",\n" +
            "            \"Action\": {\n" +
            "                \"ActionType\": 0,\n" +
            "                \"APPData\": \"\",\n" +
            "                \"WebGET\": \"\",\n" +
            "                \"WebPOST\": \"\"\n" +
            "            }\n" +
            "        },\n" +
            "        {\n" +
            "            \"Size\": \"12\",\n" +
            "\t    \"Content\": \"開web\",\n" +
            "            \"X\": \"600\",\n" +
            "            \"Y\": \"600\",\n" +
            "            \"width\": \"200\",\n" +
            "            \"height\": \"100\",\n" +
            "            \"Action\": {\n" +
            "                \"ActionType\": 1,\n" +
            "                \"APPData\": \"\",\n" +
            "                \"WebGET\": \"http://www.company.example\",\n" +
            "                \"WebPOST\": \"\"\n" +
            "            }\n" +
            "        }\n" +
            "    ]\n" +
            "},\n" +
            "\"SmallView\":{\n" +
            "    \"Bg\": \"https://lh3.googleusercontent.com/nydFCWLftx2ErzH_qp3y3Q5I9Q7PLo1edz-HW527YLj-zR3_uth69At-bll-4R7-lQ\",\n" +
            "    \"Text\": \n" +
            "    [\n" +
            "        {\n" +
            "            \"Type\": \"1\",\n" +
            "            \"Size\": \"14\",\n" +
            "            \"Color\": \"#FFFFFF\",\n" +
            "\t    \"Content\": \"我是標題喔喔\",\n" +
            "            \"X\": \"300\",\n" +
            "            \"Y\": \"50\",\n" +
            "            \"width\": \"750\",\n" +
            "            \"height\": \"50\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"Type\": \"0\",\n" +
            "            \"Size\": \"14\",\n" +
            "            \"Color\": \"#FFFFFF\",\n" +
            "\t    \"Content\": \"我是內容喔喔\",\n" +
            "            \"X\": \"300\",\n" +
            "            \"Y\": \"100\",\n" +
            "            \"width\": \"750\",\n" +
            "            \"height\": \"50\"\n" +
            "        }\n" +
            "    ],\n" +
            "    \"Image\": \n" +
            "    [\n" +
            "        {\n" +
            "            \"url\": \"https://lh3.googleusercontent.com/nydFCWLftx2ErzH_qp3y3Q5I9Q7PLo1edz-HW527YLj-zR3_uth69At-bll-4R7-lQ\",\n" +
            "            \"X\": \"50\",\n" +
            "            \"Y\": \"30\",\n" +
            "            \"width\": \"130\",\n" +
            "            \"height\": \"130\"\n" +
            "        }\n" +
            "    ],\n" +
            "    \"Button\": \n" +
            "    [\n" +
            "       \n" +
            "    ]\n" +
            "}\n" +
            "}";
    /**
     * A custom payload whose BigView is JSON null while SmallView is fully populated. It holds two
     * black (#000000) text elements at X 200, one 100 by 100 image at the origin and an empty
     * button array. It exercises the case where only the small layout exists.
     */
    public static String m_strSampleFreeUINoBig =
            "{\n" +
            "\"IsCustom\":true,\n" +
            "\"BigView\":null,\n" +
            "\"SmallView\":{\n" +
            "    \"Bg\": \"http://www.ypppt.com/uploads/allimg/180721/1-1PH11205090-L.jpg\",\n" +
            "    \"Text\": \n" +
            "    [\n" +
            "        {\n" +
            "            \"Type\": \"1\",\n" +
            "            \"Size\": \"14\",\n" +
            "            \"Color\": \"#000000\",\n" +
            "\t    \"Content\": \"我沒有大畫面喔\",\n" +
            "            \"X\": \"200\",\n" +
            "            \"Y\": \"50\",\n" +
            "            \"width\": \"750\",\n" +
            "            \"height\": \"50\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"Type\": \"0\",\n" +
            "            \"Size\": \"14\",\n" +
            "            \"Color\": \"#000000\",\n" +
            "\t    \"Content\": \"我是內容喔喔\",\n" +
            "            \"X\": \"200\",\n" +
            "            \"Y\": \"100\",\n" +
            "            \"width\": \"750\",\n" +
            "            \"height\": \"50\"\n" +
            "        }\n" +
            "    ],\n" +
            "    \"Image\": \n" +
            "    [\n" +
            "        {\n" +
            "            \"url\": \"https://lh3.googleusercontent.com/nydFCWLftx2ErzH_qp3y3Q5I9Q7PLo1edz-HW527YLj-zR3_uth69At-bll-4R7-lQ\",\n" +
            "            \"X\": \"0\",\n" +
            "            \"Y\": \"0\",\n" +
            "            \"width\": \"100\",\n" +
            "            \"height\": \"100\"\n" +
            "        }\n" +
            "    ],\n" +
            "    \"Button\": \n" +
            "    [\n" +
            "       \n" +
            "    ]\n" +
            "}\n" +
            "}";

    /**
     * A custom payload with BigView null and a SmallView that has a background URL but JSON null
     * for Text, Image and Button. Unlike the all-null sample, Bg here is a real address, so only
     * the element arrays are missing. The missing newline after the SmallView brace changes
     * nothing once parsed.
     */
    public static String m_strSampleFreeUIbad =
            "{\n" +
            "\"IsCustom\":true,\n" +
            "\"BigView\":null,\n" +
            "\"SmallView\":{" +
            "    \"Bg\": \"http://www.ypppt.com/uploads/allimg/180721/1-1PH11205090-L.jpg\",\n" +
            "    \"Text\": null,\n" +
            "    \"Image\": null,\n" +
            "    \"Button\": null\n" +
            "}\n" +
            "}";

    /**
     * A flat-layout payload with IsCustom and IsNative both as real booleans, false and true. The
     * icon is an inline data URI labelled image/jpeg rather than a web address, so it tests icon
     * loading without a network fetch. The body repeats the same sentence four times to produce a
     * very long text. The top-level action uses code 2 and is the only sample whose app, GET and
     * POST parameters are all non-empty at once.
     */
    public static String m_strNativeClick =
            "{\n" +
            "    \"IsCustom\": false,\n" +
            "    \"IsNative\": true,\n" +
            "    \"通知圖示\": \"data:image/jpeg;base64,/9j/4AAQSkZJRgABAQAAAQABAAD/2wCEAAkGBwgQEBIPBxASFRASEBAVEBIXCg8VEBAVFhEWFxUVExYYICggGBslGxMVIT4hJSorLi4uGB9ARTQsOCgtLisBCgoKDQ0OGxAQGysfHx8wKy0tOCs4LSstLS0tLSstLS0rLS0vKy8rLS0uLS0tKystLTMrLS0rLSsrMC0tLS0tK//AABEIALwBDAMBIgACEQEDEQH/xAAcAAEAAgMBAQEAAAAAAAAAAAAAAQIFBgcECAP/xABMEAACAQICAwgMCgcJAQAAAAAAAQIDBAURBgcxEhMhQVFhcYEiMnJzkZOhscHC0dIUNUJSU4KSlKKyFjNUYqPT8BUXIyQ0Q0SEs2P/xAAaAQEAAgMBAAAAAAAAAAAAAAAAAwQBAgUG/8QAOBEAAgECAgYIBQMDBQAAAAAAAAECAwQRMQUSIVGBkTJBYXGxwdHwExQioeFCUoI0YpIGIzND0v/aAAwDAQACEQMRAD8A7iAYvHMYtLOk614+aMFlu5y4oxX9ZGG0lizaEJTkoxWLeR7q9WlCLnWkoxis5SckoxXK29hquJ6f4PSco2+7qyXzclD7UuHrSZzvSHSO/vZ53MtzTT7GnGT3EeTpf7z8mww5Rndt9A9Pa6BglrV3i9y2Jcc3ww7MUb9X1nXT/wBNb048m6qzn5tyeWesjGXshQXRRn6Zs0sEDr1H+pnTjoyzjsVNfd+LZtNTT7SB9rUhHot4esmfhPTfSR7bjwW9Feqa6DX4k/3PmSqytl/1x/xj6GclpfpC9tzP8K8x+UtJ8ee26q9Vaa8xiAY15b2bq2oLKEeS9DKPSHGv2q4++VvaR+kGNP8A5Vz97r+8YwGNaW83+FT/AGrkjIvHMW47qt98re0o8XxLjr1fvNT2nhA1nvM/DhuX2PY8TvuOtV8fP2lXiF5x1anjJe08oMDUjuR6fh939LPxkvaPh939LPxkvaeYDEakdyPV/aV59LU8bL2l1iuIcVet94n7TxAYsakdx71jOJ8VzW+9VfaXWO4vxXdf75W94xoM6z3j4cdy5Iyf6Q40v+Xcfe63vFo6R42tl1X67qo/OzFAaz3mvwaf7VyRmo6VY8tl1V+3n50fpHTLSJbLqXiqb86MCDOvLe+bNXbUHnCL/ivQ2WGnWka23CfTbUPRE9MNYeOrtnSfTQXoaNRBlVai/UyN2Nq86ceS9Dd4ay8V/wByjQa5qdVPw7tmSstZtJvK+t5JfOhUUvwvLznNgbq4qrrIZ6Ksp501wxXg8DumD6Q4Xdr/ACNVbrjpy7Gpz9jxrnWaMwfOsZNNOLaaaaaTTWxp8TOiaGacSk42+Ny2tKnWe1viVX3vDylmldYvCZxL7QkqcXOg3JLNPPhv8e86MAC4cAHEtNMcd5cylTf+FTbjRXE4p8M/rNZ9G55Dpmm+JfB7GtKDylNb1Dh4c58Da51HdPqOJ8BRu57VE9LoC2WEq77l5vy5kggFM9ISCAASCAASCAASCAASCAASCAASCAASCAASCAASCAASHkQADr+rzG3c22915Z1aGUXm3m4NdhJ8r4GurnNuOK6vsR3i+pqTyhVzoy5Oya3P41Hws7UdO2nrQ7th4rS9sqFy9XYpbV2b1z29zRzjW5eySt6C2OU6kupbmPnmc3Ny1rVU76CWyFGmutyqS9ZGmZlGu8ajPTaLhqWlNdmPN4lgVBEXiwKgAsCoALAqACwKgAsCozALAqACwKgAsCoALAqACwKgAsCoALAqACwKgAsCoAL06k4yjKm8mpRlF8jTzT8KPoS0u4VKcKsNlSEJrolFNec+eMzueh1wqlhay5KMY/Yzh6pbs39TR5//UMV8KE9za5rHyOXaw6u6xK4y4t6iuqlH0tmumX0xqbrELl//ea8Da9UwxXntk2dm2WrQgt0Y+CLAqDUnLAqACwKgAsCoALAqACx6v7OvVRVwqb3lylHdpZxTW1Sy2eQ8Z2LVlGLw5KSzTq1c01t2ElKnrywKV/du1pfESx2pc8ffX3HHwda0h0Aw+tnPDlvVTbkkt7k+54urLrOcYzo/iVq8rum9znkprNwf1uJ83AxUozhnkYtNI29zsg8Jbnnw6nwePYYwFQRl4sCoALAqACwKgAsCoALAqACwKgAsCoAJZ2fVnU3WG0k/kyqrw1HL1ji517VPNuxmvm3M0vF036SahLVlj2HM0tS+LQUf7k/szmek7/zt1z3Vx/7SMYezGpZ3Nd8txWf8RniInmX6fQXcvAkEAwSEggAEggAEggAEggAEnZNVvxeu/VfOjjZ2PVZ8Xrv1XzosW3/ACcGcfTn9L/JeDNwPPc21KomqiTzWT4E81yNcaPQDonjzn2kGgFrPOdg96nyZZ0JdK2x6uDmOfYtguIWssrym1HPgkuGEu5a8zyfMfQLSe0x97h9KcWnFSi12UJJOLXQ9pXqW0ZbVsZ17XTNej9M/rXbnwfkz59B0nHdA7aecsMlvU/mSzdNvm44eVcxoeKYVf20tzewlF8Uss4voa4JFKdKUMz01rfULnoPbuex/nvWzfgeIAEZbAIABIIABIIABIIABIIABIIABJ0bV1e73azWe2vJ/wAOmvQc5NhwC83uk1n8tvyL2G0cyCusY4GIxf8A1Fbv1X88jynpxf8AX1u/VfzyPIY6zeHQXciwKgG5YFQAWBUAFgVABYFQAWOx6rPi9d+q+dHGjsuqv4vXfqvnRYtumcfTn9L/ACXgzcAAdA8gAAAflVoQl223l4zF3tlCUXC7hGdOW1OKcX0pmZIaT2gym0cwxvQGjPOeES3D+jnPOD6JbV159Ro2IYfeW897vac4vizjwS54tcDXQd8r2nHR8HsNY0kxTBqMHDF9zNv/AGdzGVR8nB8npeRVq28MMVs8Du2OlrhSVOSdTH/Ln18eeByAH7X9S3lUk7Km4U2+xi57pxXdf10s85RPUJ4rH39sSwKgGSwKgAsCoALAqACxlcJ7R916EYgzOD/q33XqxMxzI6mR4MX/AF9bv1X88jxnqxj9fX79V/PI8gZmn0F3IkEAwbEggAEggAEggAEggAEnZ9VfxdHv1Xzo4udn1V/Fy79V86LFt0zkac/pf5LwZuIAOgeQABisZx3DrSO6xCrGLfawzzqT7mG19Oww2ksWbQhKctWKxb3GVMPjekeGWcc7+qlJrONNZSqS6I8nO8lznOtIdZF7Vzhg63mn9I8nWkuHi2Q6s3zo0erVnJuVZuTk85Scm5SfK2+FsrTukuidy10HOX1V3qrcs+LyRumkGsXEa+cMLW80+KSadeS7rZD6vDzmlzk225ttt5ttttflbe1lAU5Tcniz0dG3pUY6tOKS95vN8SQQDUlJBAAJBAAJBAAJBAAJMxhPaPuvVRhjN4LF728vncv7sTaOZHVyPJpEsry5XJcVl/FZjjLaWQav7pS/aLh9Uqs5LyMxQlmxSf8AtxfYvAgEgwSYkAkAYkAkAYkAkAYkAkAYkHaNVXxcu/VfOjjB1nV/illbYWqmIVY0479WyzfDJ5rgjFcMnzIntunwOTppOVtgli3JeZv5jcWxiwtYbvEKsYJ9qm+zn3Mdsuo55pFrNqyzp4FHcLZvs4pzfPGOyPS8+hGgXd1cVZud3OU5y2zdRyk+t8XMTzuUujtOXa6DqT+qs9Vbuvj1LjyN70i1l3M86eBw3uOzfJKMqr7mKzUfK+g0O4r1pyc7mUpSbzlJ1HKUulvhZQFOU5S6R6KhbUaCwpxw8X3vMgEg1LGJAJAGJAJAGJAJAGJAJAGJAJAGJAJAGJBueh1pvlCT5Ksl+CD9Jpp1jVRbU52VRz/apr+FS9ptHMq3csIY9vqaJp9Dc4lcr9+L+1CMvSYE2zWnbuOIzl8+nSl+Dc+oakZn0n3izlrW9N/2x8MCQQDUskggAEggAEggAEggAEhyfHxbOboIABIIABIIABIIABIIABIIABIIABIIABIIABIIABJ2bVRDLD1J/LrVZeDKPqnGDuWrqluMMtlLa41JdUqs2vJkTUI60uBydNVXTt0456y8JGma46Elc0KvyZ0HFdMJyb/9Ec/Ow627DfLKNaKzlQqxb5oT7F+VwOOCvHCbJNE1Ne0j2Yrl+GiwKgiOiWBUAFgVABYFQAWBUAFgVABYFQAWBUAFgVABYFQAWBUAFgVABYFQAWBUAFgVJAGeTTfKfRGjdB0rO2pz7aNvSUu63C3XlzOD6PWHwm7oUMs1OpTjLuc85eRSPowtWq2tnntP1NkKfe/JeZ4sUsadxRqUK3a1acoPlWaazXOtvUfOt9bVaNWdK5WU4VJxa54vJ5c3H0NH0uc41m6IzrL4bhsc6kY5V4JdlOKT7KK45JcGXGkuTJ73FPWWsuoq6HvI0ajpz2KX2f55Y4N7DlAI5gUj1ZIIABIIABIIABIIABIIABIIABIIABIIABIIABIIABIIABIIABIIABIIMno9gl5fVlRso88ptPcQjnwyl7OMYNvBGspRinKTwSz9+9xump/BnKrUvay4IJ06XBtlJRcmuiPB9dnWDH4LhlC0oU7e17WnHLN7ZPbKUudtt9ZkDo04akcDxF9c/MV3U6sl3LL1fawACQqGlaVaAYdd7qraf4Nd5ttQW9zfLKPE/wB5Zc+ZzjFNBtIbdvOhKol8ulnUT+quyXWkd8BDOhGW3I6VtpW4oLV6SW/q7n7w6j5irUqkHua0ZKXHFwlGS6nwlFzJ+A+nalGnJZVYprkaTXlMbW0dwSf62zt23tfwSlm+vLMi+VfUzpR09H9VNruf4PnUjgO+19C9G3ts6a6N3H8rR556vtFv2XLourn3zX5efYTR05bPOMvt6nCgdxlq20ZeylNdFzU9LPyerHRzijWX/YfpRo6MkSx0vbyyUuS9TifADs89VuAPtZ3C6KtL0wZT+6nAfpbrxtD+WaumydaQovqf29TjgOv1NVuBrZVufG0P5ZjK+r7CFsnX8ZS9wajN/nKfb74nMwb9V0Jw1Z5VK2z59L3Dy1NEbBbJ1ft0/dNdVhXdN7/fE0sG0vRuz+dU+1H2Efo5Z/Oqfaj7DOqzf5iPaauQbjHRWxe2dX7cPdPZS0Lw57albxlP3RgzV3VNb/fE0Mg6XR1f4Q9s6+36Sl7hlKWq7A3tq3PjKH8sajMfN0+33xOQDgOy/wB1WBfS3XjaH8svDVbo+u2lXfTWp+iCMqm2aS0hRWaf29Ti/AOA7bDVlo2tsar6bh+hH7w1c6LrbQk+m5rehm6oTe4rPTVquqXJf+jhZOT/AKR3mloHoutlpF9NatL80meiGimj8e1s6PXSUvObfLT3oienrf8ATGT5LzZ8+vg2p+A/e0s7qs9zZ0pzlyRozk/BFM+haWCYRB50bS3i+VWdJPyIyFGEUsoJJciWSNlavrZHLT0cPpp835YHHNH9WuKVmpYrlQpcae5daS5orgj0t8HIzqmDYNY2dNUsOgox2yeec5v505bWzJgnp0owyORd39e52TeC3LL88QACQpH/2Q==\",\n" +
            "    \"通知標題\": \"【敲彩蛋】活動訊息\",\n" +
            "    \"圖檔\": \"http://gamenotify.cdn-host.example/uploads/egg_gold_148.png\",\n" +
            "    \"標題\": \"金蛋出現嚕，快來比手速喔~\",\n" +
            "    \"內容\": \"天下武功唯快不破?百萬星幣慢了就沒了，在全平台先搶先贏天下武功唯快不破?百萬星幣慢了就沒了，在全平台先搶先贏天下武功唯快不破?百萬星幣慢了就沒了，在全平台先搶先贏天下武功唯快不破?百萬星幣慢了就沒了，在全平台先搶先贏\",\n" +
            "    \"動作\": {\n" +
            "        \"動作\": 2,\n" +
            "        \"APP參數\": \"我是post來的data\",\n" +
            "        \"GET參數\": \"http://www.company.example/\",\n" +
            "        \"POST參數\": \"我是post來的data\"\n" +
            "    }\n" +
            "}";

    /**
     * The same flat payload as m_strDeflute with an added IsNative key. Both IsCustom and IsNative
     * are quoted strings ("false", "true") rather than booleans. Beside m_strNativeClick it covers
     * both encodings of the two flags.
     */
    public static String m_strNativeSample =
            " {\"IsCustom\":\"false\",\"IsNative\":\"true\",\"內容\":\"天下武功唯快不破?百萬星幣慢了就沒了，在全平台先搶先贏\",\"圖檔\":\"https://www.import.io/wp-content/uploads/2018/04/Rocket-icon-blue-1.png\",\"標題\":\"金蛋出現嚕，快來比手速喔~\",\"通知圖示\":\"https://www.import.io/wp-content/uploads/2018/04/Rocket-icon-blue-1.png\",\"通知標題\":\"【敲彩蛋】活動訊息\"}";

    /**
     * Builds a flat-layout payload as a key/value map of strings, the shape a message data map
     * has, instead of a JSON document. Every value is a string, so the action and button entries
     * hold JSON text that a consumer must parse separately. Each call returns a fresh map, so
     * callers may change it freely.
     */
    public static Map<String, String> getSampleMap(Context context){
        // HashMap keeps no insertion order, so code iterating this map cannot rely on the order of
        // the put calls below.
        Map<String, String> map = new HashMap<String, String>();
        map.put("內容","安安1");
        // The action is stored as serialized JSON, not as a nested map. It carries action code 0
        // and empty app, GET and POST parameters, matching the action in m_strSampleJsonNoBtn.
        map.put("動作","{\"APP參數\":\"\",\"GET參數\":\"\",\"POST參數\":\"\",\"動作\":0}");
        // The image value is read from the app's string resources, so context must be non-null and
        // have access to those resources. A null context throws a NullPointerException before the
        // map is returned.
        map.put("圖檔", context.getResources().getString(R.string.test));
        // The button array is also stored as JSON text. Both buttons have empty titles and action
        // code 2 with all parameters empty, so they test buttons that carry no visible label.
        map.put("按鈕","[\n" +
                "        {\n" +
                "            \"標題\": \"\",\n" +
                "            \"動作\": {\n" +
                "                \"動作\": 2,\n" +
                "                \"APP參數\": \"\",\n" +
                "                \"GET參數\": \"\",\n" +
                "                \"POST參數\": \"\"\n" +
                "            }\n" +
                "        },\n" +
                "        {\n" +
                "            \"標題\": \"\",\n" +
                "            \"動作\": {\n" +
                "                \"動作\": 2,\n" +
                "                \"APP參數\": \"\",\n" +
                "                \"GET參數\": \"\",\n" +
                "                \"POST參數\": \"\"\n" +
                "            }\n" +
                "        }\n" +
                "    ]");
        map.put("標題","安安");
        // The icon points at a web address, unlike the data-URI icon in m_strNativeClick. A
        // consumer therefore has to download it before display.
        map.put("通知圖示","http://update12.cdn-host.example/2018Beta/logo.png");
        map.put("通知標題","23R23");

        // The returned map has no IsCustom or IsNative key, so a reader that branches on those
        // keys sees them as absent.
        return map;
    }
}
