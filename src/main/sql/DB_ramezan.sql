-- DB_ramezan: the SQLite database that DatabaseHelper copies from the assets.
-- The build runs this file statement by statement, each ending with a semicolon at a line end.
-- DatabaseHelper.DATABASE_VERSION is 2: a lower version would make onUpgrade replace the file.
PRAGMA user_version = 2;

-- Row 1: the chosen city (a city id), the athan mode per prayer ("0" off, "1" full screen,
-- "2" notification with sound, "3" plain notification), mohasebe (the method index of Utils'
-- switch, 3 = Tehran), vaghte_asr (0 Shafii, 1 Hanafi), play_silent ("1" plays in silent mode),
-- play_screen ("1" keeps the screen on), time_tabestan ("1" summer time on). Row 2: the sound
-- index per prayer. The oghat and tolo columns are read by nobody and stay "0".
CREATE TABLE setting_oghat (id INTEGER PRIMARY KEY, city TEXT, oghat TEXT, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, mohasebe TEXT, vaghte_asr TEXT, play_silent TEXT, play_screen TEXT, time_tabestan TEXT);
INSERT INTO setting_oghat VALUES (1, '320', '0', '2', '0', '2', '2', '2', '2', '3', '0', '0', '1', '0'), (2, '320', '0', '0', '0', '0', '0', '0', '0', '3', '0', '0', '1', '0');

CREATE TABLE ostan (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT);
INSERT INTO ostan VALUES (1, 'آذربایجان شرقی'), (2, 'آذربایجان غربی'), (3, 'اصفهان'), (4, 'تهران'), (5, 'خراسان رضوی'), (6, 'فارس'), (7, 'قم'), (8, 'کردستان'), (9, 'کرمانشاه');

-- tol is the longitude, arz the latitude, zone the standard time offset in hours.
-- 259, 43, 51, 239, 300 read the month tables and 295, 296, 205, 430, 431 their own tables.
-- Every other city is computed by PrayTime.
CREATE TABLE city (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, tol TEXT, arz TEXT, zone TEXT, num_ostan INTEGER, comment TEXT);
INSERT INTO city (id, name, tol, arz, zone, num_ostan) VALUES
(12, 'تبریز', '46.29', '38.08', '3.5', 1),
(43, 'ارومیه', '45.07', '37.55', '3.5', 2),
(48, 'مهاباد', '45.72', '36.76', '3.5', 2),
(51, 'اشنویه', '45.10', '37.04', '3.5', 2),
(80, 'اصفهان', '51.67', '32.65', '3.5', 3),
(170, 'مشهد', '59.60', '36.30', '3.5', 5),
(190, 'شیراز', '52.53', '29.61', '3.5', 6),
(205, 'سرپل ذهاب', '45.86', '34.46', '3.5', 9),
(239, 'تهران (اهل سنت)', '51.42', '35.69', '3.5', 4),
(259, 'تهران', '51.42', '35.69', '3.5', 4),
(280, 'قم', '50.88', '34.64', '3.5', 7),
(295, 'پاوه', '46.36', '35.04', '3.5', 9),
(296, 'جوانرود', '46.49', '34.80', '3.5', 9),
(298, 'اسلام آباد غرب', '46.53', '34.11', '3.5', 9),
(300, 'کرمانشاه', '47.07', '34.31', '3.5', 9),
(320, 'سنندج', '47.00', '35.31', '3.5', 8),
(322, 'مریوان', '46.18', '35.52', '3.5', 8),
(324, 'سقز', '46.27', '36.25', '3.5', 8),
(430, 'روانسر', '46.65', '34.71', '3.5', 9),
(431, 'ثلاث باباجانی', '46.15', '34.74', '3.5', 9);

-- azkar: title and text of each zekr.
CREATE TABLE azkar (id INTEGER PRIMARY KEY, title TEXT, comment TEXT);
INSERT INTO azkar VALUES
(1, 'تسبیحات پس از نماز', 'سُبْحَانَ اللَّهِ (۳۳ بار)، الْحَمْدُ لِلَّهِ (۳۳ بار)، اللَّهُ أَكْبَرُ (۳۳ بار) و برای کامل شدن صد: لَا إِلَهَ إِلَّا اللَّهُ وَحْدَهُ لَا شَرِيكَ لَهُ، لَهُ الْمُلْكُ وَلَهُ الْحَمْدُ وَهُوَ عَلَى كُلِّ شَيْءٍ قَدِيرٌ (مسلم)'),
(2, 'سید الاستغفار', 'اللَّهُمَّ أَنْتَ رَبِّي لَا إِلَهَ إِلَّا أَنْتَ، خَلَقْتَنِي وَأَنَا عَبْدُكَ، وَأَنَا عَلَى عَهْدِكَ وَوَعْدِكَ مَا اسْتَطَعْتُ، أَعُوذُ بِكَ مِنْ شَرِّ مَا صَنَعْتُ، أَبُوءُ لَكَ بِنِعْمَتِكَ عَلَيَّ، وَأَبُوءُ لَكَ بِذَنْبِي فَاغْفِرْ لِي، فَإِنَّهُ لَا يَغْفِرُ الذُّنُوبَ إِلَّا أَنْتَ (بخاری)'),
(3, 'ذکر صبح و شام', 'بِسْمِ اللَّهِ الَّذِي لَا يَضُرُّ مَعَ اسْمِهِ شَيْءٌ فِي الْأَرْضِ وَلَا فِي السَّمَاءِ وَهُوَ السَّمِيعُ الْعَلِيمُ (سه بار، ابوداود و ترمذی)'),
(4, 'سبحان الله و بحمده', 'سُبْحَانَ اللَّهِ وَبِحَمْدِهِ (صد بار در روز)، گناهان گوینده‌اش بخشیده می‌شود هرچند به اندازه کف دریا باشد (بخاری و مسلم)'),
(5, 'ذکر هنگام خواب', 'بِاسْمِكَ اللَّهُمَّ أَمُوتُ وَأَحْيَا، خدایا به نام تو می‌میرم و زنده می‌شوم (بخاری)'),
(6, 'ذکر هنگام بیداری', 'الْحَمْدُ لِلَّهِ الَّذِي أَحْيَانَا بَعْدَ مَا أَمَاتَنَا وَإِلَيْهِ النُّشُورُ، سپاس خدایی را که ما را پس از آنکه میراند زنده کرد و بازگشت به سوی اوست (بخاری)');

-- doa (duas of the Quran) and doa_sonnat (duas of the Sunnah): title is the Arabic text,
-- comment its Persian meaning.
CREATE TABLE doa (id INTEGER PRIMARY KEY, title TEXT, comment TEXT);
INSERT INTO doa VALUES
(1, 'رَبَّنَا آتِنَا فِي الدُّنْيَا حَسَنَةً وَفِي الْآخِرَةِ حَسَنَةً وَقِنَا عَذَابَ النَّارِ (بقره ۲۰۱)', 'پروردگارا، در دنیا به ما نیکی و در آخرت نیز نیکی عطا کن و ما را از عذاب آتش نگاه دار.'),
(2, 'رَبَّنَا لَا تُزِغْ قُلُوبَنَا بَعْدَ إِذْ هَدَيْتَنَا وَهَبْ لَنَا مِنْ لَدُنْكَ رَحْمَةً إِنَّكَ أَنْتَ الْوَهَّابُ (آل عمران ۸)', 'پروردگارا، دل‌های ما را پس از آنکه هدایتمان کردی منحرف مگردان و از نزد خود رحمتی به ما ببخش، که تو بسیار بخشنده‌ای.'),
(3, 'رَبِّ اشْرَحْ لِي صَدْرِي وَيَسِّرْ لِي أَمْرِي (طه ۲۵ و ۲۶)', 'پروردگارا، سینه‌ام را برایم گشاده کن و کارم را برایم آسان گردان.'),
(4, 'رَبِّ زِدْنِي عِلْمًا (طه ۱۱۴)', 'پروردگارا، بر دانشم بیفزا.'),
(5, 'رَبَّنَا ظَلَمْنَا أَنْفُسَنَا وَإِنْ لَمْ تَغْفِرْ لَنَا وَتَرْحَمْنَا لَنَكُونَنَّ مِنَ الْخَاسِرِينَ (اعراف ۲۳)', 'پروردگارا، ما بر خود ستم کردیم و اگر ما را نیامرزی و بر ما رحم نکنی، بی‌گمان از زیانکاران خواهیم بود.'),
(6, 'رَبِّ اجْعَلْنِي مُقِيمَ الصَّلَاةِ وَمِنْ ذُرِّيَّتِي رَبَّنَا وَتَقَبَّلْ دُعَاءِ (ابراهیم ۴۰)', 'پروردگارا، مرا و از فرزندانم برپادارنده نماز قرار ده، پروردگارا دعای مرا بپذیر.');

CREATE TABLE doa_sonnat (id INTEGER PRIMARY KEY, title TEXT, comment TEXT);
INSERT INTO doa_sonnat VALUES
(1, 'اللَّهُمَّ إِنِّي أَسْأَلُكَ الْهُدَى وَالتُّقَى وَالْعَفَافَ وَالْغِنَى (مسلم)', 'خدایا، از تو هدایت، پرهیزگاری، پاکدامنی و بی‌نیازی می‌خواهم.'),
(2, 'يَا مُقَلِّبَ الْقُلُوبِ ثَبِّتْ قَلْبِي عَلَى دِينِكَ (ترمذی)', 'ای دگرگون‌کننده دل‌ها، دلم را بر دینت استوار بدار.'),
(3, 'اللَّهُمَّ أَعِنِّي عَلَى ذِكْرِكَ وَشُكْرِكَ وَحُسْنِ عِبَادَتِكَ (ابوداود)', 'خدایا، مرا بر یاد کردنت و شکرگزاری‌ات و نیکو عبادت کردنت یاری کن.'),
(4, 'اللَّهُمَّ إِنِّي أَعُوذُ بِكَ مِنَ الْهَمِّ وَالْحَزَنِ، وَالْعَجْزِ وَالْكَسَلِ، وَالْبُخْلِ وَالْجُبْنِ، وَضَلَعِ الدَّيْنِ وَغَلَبَةِ الرِّجَالِ (بخاری)', 'خدایا، از اندوه و غم، ناتوانی و تنبلی، بخل و ترس، سنگینی وام و چیرگی مردم به تو پناه می‌برم.'),
(5, 'اللَّهُمَّ إِنَّكَ عَفُوٌّ تُحِبُّ الْعَفْوَ فَاعْفُ عَنِّي (ترمذی)', 'خدایا، تو بخشاینده‌ای و بخشش را دوست داری، پس از من درگذر.');

-- The messages of the day (table m1..m12, column comment), cycled by month and day.
CREATE TEMP TABLE t_msg (k INTEGER PRIMARY KEY, t TEXT);
INSERT INTO t_msg VALUES
(0, 'إِنَّمَا الْأَعْمَالُ بِالنِّيَّاتِ - همانا کارها به نیت‌هاست. (بخاری و مسلم)'),
(1, 'الدِّينُ النَّصِيحَةُ - دین، خیرخواهی است. (مسلم)'),
(2, 'مَنْ لَا يَشْكُرُ النَّاسَ لَا يَشْكُرُ اللَّهَ - کسی که از مردم سپاسگزاری نکند، خدا را سپاس نگفته است. (ترمذی)'),
(3, 'الْكَلِمَةُ الطَّيِّبَةُ صَدَقَةٌ - سخن نیکو صدقه است. (بخاری و مسلم)'),
(4, 'تَبَسُّمُكَ فِي وَجْهِ أَخِيكَ لَكَ صَدَقَةٌ - لبخند تو به روی برادرت برایت صدقه است. (ترمذی)'),
(5, 'لَا يُؤْمِنُ أَحَدُكُمْ حَتَّى يُحِبَّ لِأَخِيهِ مَا يُحِبُّ لِنَفْسِهِ - هیچ یک از شما مؤمن نیست تا آنچه برای خود دوست دارد برای برادرش نیز دوست بدارد. (بخاری و مسلم)'),
(6, 'خَيْرُكُمْ مَنْ تَعَلَّمَ الْقُرْآنَ وَعَلَّمَهُ - بهترین شما کسی است که قرآن را بیاموزد و به دیگران بیاموزد. (بخاری)'),
(7, 'الطُّهُورُ شَطْرُ الْإِيمَانِ - پاکیزگی نیمی از ایمان است. (مسلم)'),
(8, 'مَنْ كَانَ يُؤْمِنُ بِاللَّهِ وَالْيَوْمِ الْآخِرِ فَلْيَقُلْ خَيْرًا أَوْ لِيَصْمُتْ - هر کس به خدا و روز واپسین ایمان دارد، سخن نیک بگوید یا خاموش بماند. (بخاری و مسلم)'),
(9, 'الْمُسْلِمُ مَنْ سَلِمَ الْمُسْلِمُونَ مِنْ لِسَانِهِ وَيَدِهِ - مسلمان کسی است که مسلمانان از زبان و دستش در امان باشند. (بخاری و مسلم)'),
(10, 'لَا تَغْضَبْ - خشم مگیر. (بخاری)'),
(11, 'أَحَبُّ الْأَعْمَالِ إِلَى اللَّهِ أَدْوَمُهَا وَإِنْ قَلَّ - محبوب‌ترین کارها نزد خدا پیوسته‌ترین آنهاست، هرچند اندک باشد. (بخاری و مسلم)');

-- The Shamsi days: i = 0 for 1 Farvardin (21 March) up to 365 for 30 Esfand. Months 1..6 have
-- 31 days and months 7..12 have 30. g is the fractional year in radians, dec the sun's
-- declination (radians) and eot the equation of time (minutes), by the usual Fourier series.
-- dst adds the summer hour in months 1..6, but not on 1/1 and 6/31, which the app keeps as stored.
CREATE TEMP TABLE t_sun AS
WITH RECURSIVE n(i) AS (SELECT 0 UNION ALL SELECT i + 1 FROM n WHERE i < 365),
y AS (SELECT i, CASE WHEN i < 186 THEN i / 31 + 1 ELSE (i - 186) / 30 + 7 END AS m,
CASE WHEN i < 186 THEN i % 31 + 1 ELSE (i - 186) % 30 + 1 END AS d,
2 * pi() * ((i + 79) % 365) / 365.0 AS g FROM n)
SELECT i, m, d,
0.006918 - 0.399912 * cos(g) + 0.070257 * sin(g) - 0.006758 * cos(2 * g) + 0.000907 * sin(2 * g) - 0.002697 * cos(3 * g) + 0.00148 * sin(3 * g) AS dec,
229.18 * (0.000075 + 0.001868 * cos(g) - 0.032077 * sin(g) - 0.014615 * cos(2 * g) - 0.040849 * sin(2 * g)) AS eot,
CASE WHEN m <= 6 AND NOT (m = 1 AND d = 1) AND NOT (m = 6 AND d = 31) THEN 60 ELSE 0 END AS dst
FROM y;

-- The places of the tables: latitude, longitude and the sun's depression (degrees) for fajr,
-- maghreb and esha. All use the Tehran method (17.7, 4.5, 14), as PrayTime does by default
-- here, except ahel, the Ahl-e Sunnat times of Tehran: fajr 18, maghreb at sunset, esha 17.
CREATE TEMP TABLE t_loc (tab TEXT, lat REAL, lon REAL, fa REAL, ma REAL, ia REAL);
INSERT INTO t_loc VALUES
('m', 35.69, 51.42, 17.7, 4.5, 14), ('ahel', 35.69, 51.42, 18, 0.833, 17),
('urmia', 37.55, 45.07, 17.7, 4.5, 14), ('kermansha', 34.31, 47.07, 17.7, 4.5, 14),
('pave', 35.04, 46.36, 17.7, 4.5, 14), ('selas', 34.74, 46.15, 17.7, 4.5, 14),
('javan_rood', 34.80, 46.49, 17.7, 4.5, 14), ('ravansar', 34.71, 46.65, 17.7, 4.5, 14),
('sarepol_zehab', 34.46, 45.86, 17.7, 4.5, 14);

-- Minutes after midnight, zone 3.5: noon from the longitude and the equation of time, the other
-- times from the hour angle at which the sun reaches each depression (sunrise at 0.833 degrees)
-- and, for asr, the altitude where a shadow equals its object plus the noon shadow.
CREATE TEMP TABLE t_min AS
SELECT tab, i, m, d, CAST(round(n - 4 * degrees(acos((-sin(radians(fa)) - q) / r))) AS INTEGER) AS f,
CAST(round(n - 4 * degrees(acos((-sin(radians(0.833)) - q) / r))) AS INTEGER) AS s,
CAST(round(n) AS INTEGER) AS z,
CAST(round(n + 4 * degrees(acos((sin(atan(1 / (1 + tan(abs(p - dec))))) - q) / r))) AS INTEGER) AS a,
CAST(round(n + 4 * degrees(acos((-sin(radians(ma)) - q) / r))) AS INTEGER) AS g,
CAST(round(n + 4 * degrees(acos((-sin(radians(ia)) - q) / r))) AS INTEGER) AS e
FROM (SELECT tab, i, m, d, dec, radians(lat) AS p, sin(radians(lat)) * sin(dec) AS q, cos(radians(lat)) * cos(dec) AS r,
fa, ma, ia, 930 - 4 * lon - eot + dst AS n FROM t_sun, t_loc);

-- The times as the app slices them: sobh and tolo "H:MM", the others "HH:MM".
CREATE TEMP TABLE t_time AS
SELECT tab, i + 1 AS id, m, d, printf('%d:%02d', f / 60, f % 60) AS sobh, printf('%d:%02d', s / 60, s % 60) AS tolo,
printf('%02d:%02d', z / 60, z % 60) AS zohr, printf('%02d:%02d', a / 60, a % 60) AS asr,
printf('%02d:%02d', g / 60, g % 60) AS maghreb, printf('%02d:%02d', e / 60, e % 60) AS esha,
(SELECT t FROM t_msg WHERE k = (m * 31 + d) % 12) AS msg
FROM t_min;

-- Tehran (259) reads m1..m12, Urmia (43, 51) urmia1..12, Tehran Ahl-e Sunnat (239) ahel1..12
-- and Kermanshah (300) kermansha1..12: id is the day of the Shamsi month. MessageActivity and
-- the share of ActivityOghat read the message of the day from m1..m6.
CREATE TABLE m1 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO m1 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, msg FROM t_time WHERE tab = 'm' AND m = 1;
CREATE TABLE m2 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO m2 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, msg FROM t_time WHERE tab = 'm' AND m = 2;
CREATE TABLE m3 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO m3 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, msg FROM t_time WHERE tab = 'm' AND m = 3;
CREATE TABLE m4 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO m4 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, msg FROM t_time WHERE tab = 'm' AND m = 4;
CREATE TABLE m5 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO m5 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, msg FROM t_time WHERE tab = 'm' AND m = 5;
CREATE TABLE m6 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO m6 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, msg FROM t_time WHERE tab = 'm' AND m = 6;
CREATE TABLE m7 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO m7 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, msg FROM t_time WHERE tab = 'm' AND m = 7;
CREATE TABLE m8 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO m8 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, msg FROM t_time WHERE tab = 'm' AND m = 8;
CREATE TABLE m9 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO m9 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, msg FROM t_time WHERE tab = 'm' AND m = 9;
CREATE TABLE m10 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO m10 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, msg FROM t_time WHERE tab = 'm' AND m = 10;
CREATE TABLE m11 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO m11 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, msg FROM t_time WHERE tab = 'm' AND m = 11;
CREATE TABLE m12 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO m12 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, msg FROM t_time WHERE tab = 'm' AND m = 12;
CREATE TABLE urmia1 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO urmia1 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, NULL FROM t_time WHERE tab = 'urmia' AND m = 1;
CREATE TABLE urmia2 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO urmia2 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, NULL FROM t_time WHERE tab = 'urmia' AND m = 2;
CREATE TABLE urmia3 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO urmia3 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, NULL FROM t_time WHERE tab = 'urmia' AND m = 3;
CREATE TABLE urmia4 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO urmia4 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, NULL FROM t_time WHERE tab = 'urmia' AND m = 4;
CREATE TABLE urmia5 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO urmia5 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, NULL FROM t_time WHERE tab = 'urmia' AND m = 5;
CREATE TABLE urmia6 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO urmia6 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, NULL FROM t_time WHERE tab = 'urmia' AND m = 6;
CREATE TABLE urmia7 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO urmia7 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, NULL FROM t_time WHERE tab = 'urmia' AND m = 7;
CREATE TABLE urmia8 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO urmia8 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, NULL FROM t_time WHERE tab = 'urmia' AND m = 8;
CREATE TABLE urmia9 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO urmia9 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, NULL FROM t_time WHERE tab = 'urmia' AND m = 9;
CREATE TABLE urmia10 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO urmia10 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, NULL FROM t_time WHERE tab = 'urmia' AND m = 10;
CREATE TABLE urmia11 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO urmia11 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, NULL FROM t_time WHERE tab = 'urmia' AND m = 11;
CREATE TABLE urmia12 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO urmia12 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, NULL FROM t_time WHERE tab = 'urmia' AND m = 12;
CREATE TABLE ahel1 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO ahel1 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, NULL FROM t_time WHERE tab = 'ahel' AND m = 1;
CREATE TABLE ahel2 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO ahel2 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, NULL FROM t_time WHERE tab = 'ahel' AND m = 2;
CREATE TABLE ahel3 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO ahel3 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, NULL FROM t_time WHERE tab = 'ahel' AND m = 3;
CREATE TABLE ahel4 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO ahel4 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, NULL FROM t_time WHERE tab = 'ahel' AND m = 4;
CREATE TABLE ahel5 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO ahel5 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, NULL FROM t_time WHERE tab = 'ahel' AND m = 5;
CREATE TABLE ahel6 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO ahel6 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, NULL FROM t_time WHERE tab = 'ahel' AND m = 6;
CREATE TABLE ahel7 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO ahel7 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, NULL FROM t_time WHERE tab = 'ahel' AND m = 7;
CREATE TABLE ahel8 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO ahel8 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, NULL FROM t_time WHERE tab = 'ahel' AND m = 8;
CREATE TABLE ahel9 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO ahel9 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, NULL FROM t_time WHERE tab = 'ahel' AND m = 9;
CREATE TABLE ahel10 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO ahel10 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, NULL FROM t_time WHERE tab = 'ahel' AND m = 10;
CREATE TABLE ahel11 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO ahel11 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, NULL FROM t_time WHERE tab = 'ahel' AND m = 11;
CREATE TABLE ahel12 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO ahel12 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, NULL FROM t_time WHERE tab = 'ahel' AND m = 12;
CREATE TABLE kermansha1 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO kermansha1 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, NULL FROM t_time WHERE tab = 'kermansha' AND m = 1;
CREATE TABLE kermansha2 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO kermansha2 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, NULL FROM t_time WHERE tab = 'kermansha' AND m = 2;
CREATE TABLE kermansha3 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO kermansha3 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, NULL FROM t_time WHERE tab = 'kermansha' AND m = 3;
CREATE TABLE kermansha4 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO kermansha4 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, NULL FROM t_time WHERE tab = 'kermansha' AND m = 4;
CREATE TABLE kermansha5 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO kermansha5 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, NULL FROM t_time WHERE tab = 'kermansha' AND m = 5;
CREATE TABLE kermansha6 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO kermansha6 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, NULL FROM t_time WHERE tab = 'kermansha' AND m = 6;
CREATE TABLE kermansha7 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO kermansha7 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, NULL FROM t_time WHERE tab = 'kermansha' AND m = 7;
CREATE TABLE kermansha8 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO kermansha8 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, NULL FROM t_time WHERE tab = 'kermansha' AND m = 8;
CREATE TABLE kermansha9 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO kermansha9 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, NULL FROM t_time WHERE tab = 'kermansha' AND m = 9;
CREATE TABLE kermansha10 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO kermansha10 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, NULL FROM t_time WHERE tab = 'kermansha' AND m = 10;
CREATE TABLE kermansha11 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO kermansha11 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, NULL FROM t_time WHERE tab = 'kermansha' AND m = 11;
CREATE TABLE kermansha12 (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, comment TEXT);
INSERT INTO kermansha12 SELECT d, sobh, tolo, zohr, asr, maghreb, esha, NULL FROM t_time WHERE tab = 'kermansha' AND m = 12;

-- Paveh (295), Salas-e Babajani (431), Javanrud (296), Ravansar (430) and Sarpol-e Zahab (205):
-- one row per Shamsi month and day.
CREATE TABLE pave (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, day INTEGER, month INTEGER);
INSERT INTO pave SELECT id, sobh, tolo, zohr, asr, maghreb, esha, d, m FROM t_time WHERE tab = 'pave';
CREATE TABLE selas (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, day INTEGER, month INTEGER);
INSERT INTO selas SELECT id, sobh, tolo, zohr, asr, maghreb, esha, d, m FROM t_time WHERE tab = 'selas';
CREATE TABLE javan_rood (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, day INTEGER, month INTEGER);
INSERT INTO javan_rood SELECT id, sobh, tolo, zohr, asr, maghreb, esha, d, m FROM t_time WHERE tab = 'javan_rood';
CREATE TABLE ravansar (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, day INTEGER, month INTEGER);
INSERT INTO ravansar SELECT id, sobh, tolo, zohr, asr, maghreb, esha, d, m FROM t_time WHERE tab = 'ravansar';
CREATE TABLE sarepol_zehab (id INTEGER PRIMARY KEY, sobh TEXT, tolo TEXT, zohr TEXT, asr TEXT, maghreb TEXT, esha TEXT, day INTEGER, month INTEGER);
INSERT INTO sarepol_zehab SELECT id, sobh, tolo, zohr, asr, maghreb, esha, d, m FROM t_time WHERE tab = 'sarepol_zehab';
