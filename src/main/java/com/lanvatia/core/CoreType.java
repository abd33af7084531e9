/*
 * Lists the engine types, pairing each constant with a numeric code and a dotted type string.
 * getCoreType turns a code back into its constant, and getValue and getType expose the two parts.
 * toString returns the dotted string, so logging or string concatenation shows that string instead
 * of the constant name. Codes are unique across constants, so getCoreType(c.getValue()) returns c
 * for each constant.
 */
package com.lanvatia.core;

/**
 * 引擎类型，用于标记创建的引擎
 * 这些标识可以用于encoder，scorer等引擎名称标识<br>
 *
 */
public enum CoreType {
    en_word_child(176, "en.word.child"),
    /**
     * 小学英语句子
     */
    en_sent_child(177, "en.sent.child"),
    /**
     * 小学游戏
     */
    en_word_pron(181, "en.word.pron"),
    cn_pred_raw(183, "cn.pred.raw"),
    cn_pred_score(184, "cn.pred.score"),
    /**
     * 初中英语词语
     */
    en_word_score(192, "en.word.score"),
    /**
     * 初中英语句子
     */
    en_sent_score(193, "en.sent.score"),
    /**
     * 初中英语段落
     */
    en_pred_score(194, "en.pred.exam"),
    cn_word_score(195, "cn.word.score"),
    cn_sent_score(196, "cn.sent.score"),
    /**
     * 中文识别
     */
    cn_sent_rec(200, "cn.sent.rec"),
    /**
     * 英文识别
     */
    en_sent_rec(197, "en.sent.rec"),
    /**
     * 口语考试
     */
    en_sent_recscore(198, "en.sent.recscore"),

    /**
     * 自由说
     */
    en_comm_cont(199, "en.comm.cont"),
    /**
     * TTS英语
     */
    en_sent_syn(213, "en.syn.sent"),
    /**
     * TTS中文
     */
    cn_sent_syn(214, "cn.syn.sent"),
    /**
     * These two (178, 179) are separate from cn_sent_raw and cn_word_raw (216, 215); their type
     * strings differ only by the .new suffix.
     */
    cn_sent_raw_new(178, "cn.sent.raw.new"),
    cn_word_raw_new(179, "cn.word.raw.new"),
    /**
     * 开放中文句子
     */
    cn_sent_raw(216, "cn.sent.raw"),
    /**
     * 开放中文词语
     */
    cn_word_raw(215, "cn.word.raw"),
    /**
     * 小学语法填空
     */
    en_strn_exam(225, "en.strn.exam"),

    /**
     * 小学基础认知
     */
    en_scne_exam(226, "en.scne.exam"),

    /**
     * 小学疑问提问
     */
    en_pqan_exam(227, "en.pqan.exam"),
    /**
     * 小学课堂问答
     */
    en_q3a5_exam(228, "en.q3a5.exam"),
    /**
     * 小学看图说话
     */
    en_oesy_exam(229, "en.oesy.exam"),
    /**
     * 小学看图选词
     */
    en_pict_exam(230, "en.pict.exam"),
    /**
     * 小学学习理解
     */
    en_prtl_exam(231, "en.prtl.exam"),
    /**
     * 小学阅读理解
     */
    en_prtlex_exam(232, "en.prtlex.exam"),
    /**
     * 小学时长控制
     */
    en_scneex_exam(182, "en.scneex.exam");

    /**
     * The numeric code that getCoreType matches on. It is public and not final, so assigning it
     * changes getValue but not the literal cases in getCoreType.
     */
    public int value;

    /**
     * The dotted identifier returned by getType and toString. It need not mirror the constant
     * name: en_pred_score uses en.pred.exam, and en_sent_syn uses en.syn.sent.
     */
    public String type;

    /**
     * 构造函数<br>
     */
    private CoreType(int value, String type) {
        this.value = value;
        this.type = type;
    }

    /**
     * Switches on literal codes rather than scanning the value fields. Every code declared above
     * has a case. Any other int, for example 0 or 201, falls to the default and yields
     * en_word_score (192) instead of null, so an unknown code cannot be told apart from a real
     * 192.
     */
    public static CoreType getCoreType(int type) {
        switch (type) {
            case 225:
                return en_strn_exam;
            case 226:
                return en_scne_exam;
            case 227:
                return en_pqan_exam;
            case 228:
                return en_q3a5_exam;
            case 229:
                return en_oesy_exam;
            case 230:
                return en_pict_exam;
            case 231:
                return en_prtl_exam;
            case 232:
                return en_prtlex_exam;
            case 182:
                return en_scneex_exam;
            case 176:
                return en_word_child;
            case 177:
                return en_sent_child;
            case 178:
                return cn_sent_raw_new;
            case 179:
                return cn_word_raw_new;
            case 181:
                return en_word_pron;
            case 183:
                return cn_pred_raw;
            case 184:
                return cn_pred_score;
            case 192:
                return en_word_score;
            case 193:
                return en_sent_score;
            case 194:
                return en_pred_score;
            case 195:
                return cn_word_score;
            case 196:
                return cn_sent_score;
            case 200:
                return cn_sent_rec;
            case 197:
                return en_sent_rec;
            case 198:
                return en_sent_recscore;
            case 199:
                return en_comm_cont;
            case 213:
                return en_sent_syn;
            case 214:
                return cn_sent_syn;
            case 215:
                return cn_word_raw;
            case 216:
                return cn_sent_raw;
            default:
                return en_word_score;
        }
    }

    /**
     * 获取引擎type标识<br>
     */
    public String getType() {
        return this.type;
    }

    /**
     * 获取引擎value值<br>
     */
    public int getValue() {
        return this.value;
    }

    /**
     * 使该对象为字符串<br>
     */
    @Override
    public String toString() {
        return type;
    }

}
