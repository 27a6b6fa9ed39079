/*
 * Stand-in for the camera maker's SDK native library "hcnetsdk" (not served here), which the
 * player loads through JNA (HCNetSDKJNAInstance / HCNetSDKByJNA). Only the two calls the project
 * makes: NET_DVR_CloseSound and NET_DVR_PlayBackCaptureFile.
 * The playback capture writes a small real baseline JPEG (colour bars, 8x8 flat blocks, so only
 * DC coefficients are coded) at the path the caller gives. Build:
 *   gcc -shared -fPIC -o target/native/libhcnetsdk.so stubs/native/hcnetsdk.c
 * JNA maps Java boolean to a C int: 1 success, 0 failure.
 */
#include <stdio.h>
#include <string.h>

#define CAP_W 160
#define CAP_H 120

/* 关闭声音：替身不出声，总是成功 */
int NET_DVR_CloseSound(void)
{
    return 1;
}

/* ---- 按位写 JPEG 熵编码数据 ---- */
typedef struct {
    FILE *fp;
    unsigned int acc;
    int n;
} BitWriter;

static void put_bits(BitWriter *bw, unsigned int value, int count)
{
    while (count-- > 0) {
        bw->acc = (bw->acc << 1) | ((value >> count) & 1u);
        if (++bw->n == 8) {
            fputc((int) bw->acc, bw->fp);
            if (bw->acc == 0xFF) {
                fputc(0x00, bw->fp); /* 字节填充 */
            }
            bw->acc = 0;
            bw->n = 0;
        }
    }
}

static void flush_bits(BitWriter *bw)
{
    while (bw->n != 0) {
        put_bits(bw, 1, 1);
    }
}

static void put_marker(FILE *fp, int marker, int length)
{
    fputc(0xFF, fp);
    fputc(marker, fp);
    fputc((length >> 8) & 0xFF, fp);
    fputc(length & 0xFF, fp);
}

/* 差值所需位数（JPEG 的类别） */
static int category(int v)
{
    int s = 0;
    if (v < 0) {
        v = -v;
    }
    while (v > 0) {
        s++;
        v >>= 1;
    }
    return s;
}

static int clamp255(int v)
{
    return v < 0 ? 0 : (v > 255 ? 255 : v);
}

/*
 * 写一张彩条图：每个 8x8 块一个颜色，量化表全为 8，平块的 DC 系数 8*(v-128)/8 = v-128。
 * DC 霍夫曼表：类别 0..11 均为 4 位码（0000..1011）；AC 表只有 EOB，码 "0"。
 */
static int write_jpeg(const char *path, int shift)
{
    static const int bars[8][3] = {
        {255, 255, 255}, {255, 255, 0}, {0, 255, 255}, {0, 255, 0},
        {255, 0, 255}, {255, 0, 0}, {0, 0, 255}, {0, 0, 0}
    };
    FILE *fp = fopen(path, "wb");
    BitWriter bw;
    int pred[3] = {0, 0, 0};
    int i, c, bx, by;

    if (fp == NULL) {
        return 0;
    }
    /* SOI + JFIF APP0 */
    fputc(0xFF, fp);
    fputc(0xD8, fp);
    put_marker(fp, 0xE0, 16);
    fwrite("JFIF\0", 1, 5, fp);
    fputc(1, fp); fputc(1, fp);      /* 版本 1.1 */
    fputc(0, fp);                    /* 无单位 */
    fputc(0, fp); fputc(1, fp);      /* 像素比 1:1 */
    fputc(0, fp); fputc(1, fp);
    fputc(0, fp); fputc(0, fp);      /* 无缩略图 */
    /* DQT：表 0，64 个 8 */
    put_marker(fp, 0xDB, 67);
    fputc(0x00, fp);
    for (i = 0; i < 64; i++) {
        fputc(8, fp);
    }
    /* SOF0：8 位，3 分量，不降采样 */
    put_marker(fp, 0xC0, 17);
    fputc(8, fp);
    fputc((CAP_H >> 8) & 0xFF, fp); fputc(CAP_H & 0xFF, fp);
    fputc((CAP_W >> 8) & 0xFF, fp); fputc(CAP_W & 0xFF, fp);
    fputc(3, fp);
    for (c = 1; c <= 3; c++) {
        fputc(c, fp); fputc(0x11, fp); fputc(0, fp);
    }
    /* DHT：DC 表 0 */
    put_marker(fp, 0xC4, 2 + 1 + 16 + 12);
    fputc(0x00, fp);
    for (i = 1; i <= 16; i++) {
        fputc(i == 4 ? 12 : 0, fp);
    }
    for (i = 0; i < 12; i++) {
        fputc(i, fp);
    }
    /* DHT：AC 表 0，只有 EOB */
    put_marker(fp, 0xC4, 2 + 1 + 16 + 1);
    fputc(0x10, fp);
    for (i = 1; i <= 16; i++) {
        fputc(i == 1 ? 1 : 0, fp);
    }
    fputc(0x00, fp);
    /* SOS */
    put_marker(fp, 0xDA, 12);
    fputc(3, fp);
    for (c = 1; c <= 3; c++) {
        fputc(c, fp); fputc(0x00, fp);
    }
    fputc(0, fp); fputc(63, fp); fputc(0, fp); /* Ss, Se, Ah/Al */

    /* 熵编码数据：按块行，每块 Y、Cb、Cr 各一个 DC 差值 + EOB */
    bw.fp = fp;
    bw.acc = 0;
    bw.n = 0;
    for (by = 0; by < CAP_H / 8; by++) {
        for (bx = 0; bx < CAP_W / 8; bx++) {
            int r, g, b, ycc[3];
            if (by < CAP_H / 8 * 3 / 4) {
                const int *bar = bars[(bx * 8 / (CAP_W / 8) + shift) % 8];
                r = bar[0]; g = bar[1]; b = bar[2];
            } else {
                r = g = b = bx * 255 / (CAP_W / 8 - 1); /* 底部灰阶 */
            }
            ycc[0] = clamp255((299 * r + 587 * g + 114 * b) / 1000);
            ycc[1] = clamp255(128 + (-1687 * r - 3313 * g + 5000 * b) / 10000);
            ycc[2] = clamp255(128 + (5000 * r - 4187 * g - 813 * b) / 10000);
            for (c = 0; c < 3; c++) {
                int dc = ycc[c] - 128;
                int diff = dc - pred[c];
                int s = category(diff);
                pred[c] = dc;
                put_bits(&bw, (unsigned int) s, 4);
                if (s > 0) {
                    put_bits(&bw, (unsigned int) (diff > 0 ? diff : diff + (1 << s) - 1), s);
                }
                put_bits(&bw, 0, 1); /* EOB */
            }
        }
    }
    flush_bits(&bw);
    /* EOI */
    fputc(0xFF, fp);
    fputc(0xD9, fp);
    return fclose(fp) == 0;
}

/* 回放抓图：把当前回放画面存成 JPEG 写到 sFileName，目录不存在则失败 */
int NET_DVR_PlayBackCaptureFile(int lPlayHandle, const char *sFileName)
{
    if (lPlayHandle < 0 || sFileName == NULL || sFileName[0] == '\0') {
        return 0;
    }
    return write_jpeg(sFileName, lPlayHandle % 8);
}
